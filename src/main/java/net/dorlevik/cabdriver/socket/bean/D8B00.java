/*
 * Order push filled by D8B00Decoder: a boxed order ID and business type, a needed time decoded
 * from six BCD bytes, and a length-prefixed GBK address.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.util.Date;

/**
 * 订单推送：即时(0)或预约(2)
 */
public class D8B00 extends P905 {

	private Integer busId;
	/**
	 * busTp holds the raw type byte, from 0 to 255.
	 */
	private Integer busTp;
	private Date needTime;
	private String address;

	public Integer getBusId() {
		return busId;
	}

	public void setBusId(Integer busId) {
		this.busId = busId;
	}

	public Integer getBusTp() {
		return busTp;
	}

	public void setBusTp(Integer busTp) {
		this.busTp = busTp;
	}

	public Date getNeedTime() {
		return needTime;
	}

	public void setNeedTime(Date needTime) {
		this.needTime = needTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
