/*
 * Result of grabbing an order, filled by D8B01Decoder. On failure only busId is set, so a null
 * busTp marks failure and the remaining fields are then null or 0.0.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 抢单结果：busTp为空表示失败，成功时带订单详情
 */
public class D8B01 extends P905 implements Serializable {

	/**
	 * The explicit serial version keeps the serialized form from depending on a computed value
	 * that changes when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private Integer busId;
	private Integer busTp;
	private Date needTime;
	/**
	 * Coordinates are in degrees, converted by P905Decoder.getCoord from units of 1/600000 degree;
	 * for example 18300000 becomes 30.5.
	 */
	private double userLatitude;
	private double userLongitude;
	private double bournLatitude;
	private double bournLongitude;
	/**
	 * Cost is in yuan: the decoder divides the wire value in tenths by 10, so 255 becomes 25.5; it
	 * stays null on failure.
	 */
	private Float cost;
	private String phone;
	private String userName;
	private String startAddress;
	private String endAddress;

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

	public double getUserLatitude() {
		return userLatitude;
	}

	public void setUserLatitude(double userLatitude) {
		this.userLatitude = userLatitude;
	}

	public double getUserLongitude() {
		return userLongitude;
	}

	public void setUserLongitude(double userLongitude) {
		this.userLongitude = userLongitude;
	}

	public double getBournLatitude() {
		return bournLatitude;
	}

	public void setBournLatitude(double bournLatitude) {
		this.bournLatitude = bournLatitude;
	}

	public double getBournLongitude() {
		return bournLongitude;
	}

	public void setBournLongitude(double bournLongitude) {
		this.bournLongitude = bournLongitude;
	}

	public Float getCost() {
		return cost;
	}

	public void setCost(Float cost) {
		this.cost = cost;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	/**
	 * 语音播报的订单详情
	 */
	public String genDetailMsg() {
		// Any unset field appears as the text "null", because string concatenation writes null
		// that way; with userName "X", startAddress "A" and endAddress "B" the result is 乘客X，从A到B.
		return "乘客" + userName + "，从" + startAddress + "到" + endAddress;
	}

}
