/*
 * Stand-in (stubs/) for the Baidu map search service, which is not rebuilt here: a point, latitude first.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
