/*
 * Stand-in (stubs/) for the Baidu map search service, which is not rebuilt here: where geocode answers go.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
