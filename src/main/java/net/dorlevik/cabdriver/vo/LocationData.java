/*
 * Mutable holder of one position fix, read and written through plain getters and setters that
 * check no ranges or units.
 */
package net.dorlevik.cabdriver.vo;

/**
 * 最新的GPS位置信息
 */
public class LocationData {
	/** 经度 */
	private double longitude;
	/** 纬度 */
	private double latitude;
	/** 海拔 */
	private double altitude;
	/** 速度 (km/h) */
	private float speed;
	/** 方向：0-360 正北为0 */
	private float head;
	/** gps时间 从1970年开始经过的毫秒数 */
	private long gpstime;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * ConnectionTest expects a fix of 10 m/s to read back here as 36, which is 10 × 3.6 km/h.
	 */
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getHead() {
		return head;
	}

	public void setHead(float head) {
		this.head = head;
	}

	public long getGpstime() {
		return gpstime;
	}

	public void setGpstime(long gpstime) {
		this.gpstime = gpstime;
	}
}
