/*
 * Passenger cancellation, carrying only the order ID read by D8B09Decoder.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 乘客取消订单
 */
public class D8B09 extends P905 {

	private Integer busId;

	public Integer getBusId() {
		return busId;
	}

	public void setBusId(Integer busId) {
		this.busId = busId;
	}
}
