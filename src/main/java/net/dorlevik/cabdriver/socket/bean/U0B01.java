/*
 * Grab request carrying the order ID; U0B01Encoder unboxes it, so it must be set.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 抢单请求
 */
public class U0B01 extends P905 {

	private Integer busId;

	public Integer getBusId() {
		return busId;
	}

	public void setBusId(Integer busId) {
		this.busId = busId;
	}
}
