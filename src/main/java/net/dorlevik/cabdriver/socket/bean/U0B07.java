/*
 * Order completion message carrying only the order ID, null until set.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 乘客已支付，订单完成
 */
public class U0B07 extends P905 {

	private Integer busId;

	public Integer getBusId() {
		return busId;
	}

	public void setBusId(Integer busId) {
		this.busId = busId;
	}
}
