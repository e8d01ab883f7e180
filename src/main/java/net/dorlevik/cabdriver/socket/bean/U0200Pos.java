/*
 * Values for one location block, written by P905Encoder.putPos, which scales and packs each field
 * as noted below.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.util.Date;

/**
 * 位置基本信息：状态位、经纬度、速度(km/h)、方向、时间
 */
public class U0200Pos {

	/**
	 * The four state fields are ORed into one status word at bits 0, 4, 8 and 9, so state0 = 1 and
	 * state9 = 1 give 0x201.
	 */
	private int state0;
	private int state4;
	private int state8;
	private int state9;
	/**
	 * Degrees: putCoord multiplies by 600000, so 30.5 is sent as 18300000.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Speed is sent as rounded tenths, so 36.4 becomes 364; direction is halved, so 271 becomes
	 * 135.
	 */
	private float speed;
	private int direction;
	private Date time;

	public int getState0() {
		return state0;
	}

	public void setState0(int state0) {
		this.state0 = state0;
	}

	public int getState4() {
		return state4;
	}

	public void setState4(int state4) {
		this.state4 = state4;
	}

	public int getState8() {
		return state8;
	}

	public void setState8(int state8) {
		this.state8 = state8;
	}

	public int getState9() {
		return state9;
	}

	public void setState9(int state9) {
		this.state9 = state9;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
