/*
 * Track point whose constructor sets only the position and the time. x, y and angularAcc start at
 * 0.0 and are public so that other code can fill them.
 */
package net.dorlevik.cabdriver.vo;

/**
 * 轨迹点：经纬度、时间(ms)，以及GPSFilter算出的平面偏移和角速度
 */
public class PosPoint {
	public double lon;
	public double lat;
	public long time;
	public double x;
	public double y;
	public double angularAcc;

	public PosPoint(double lon, double lat, long time) {
		this.lon = lon;
		this.lat = lat;
		this.time = time;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}

	public long getTime() {
		return time;
	}
}
