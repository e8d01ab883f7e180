/*
 * Driver cancellation carrying the order ID and a boxed reason code, each null until set.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 司机取消订单
 */
public class U0B08 extends P905 {

	private Integer busId;
	private Integer reason;

	public Integer getBusId() {
		return busId;
	}

	public void setBusId(Integer busId) {
		this.busId = busId;
	}

	public Integer getReason() {
		return reason;
	}

	public void setReason(Integer reason) {
		this.reason = reason;
	}
}
