/*
 * Stand-in (stubs/) for the Baidu map search service, which is not rebuilt here: a reverse geocode is answered on the
 * main thread with an address made from the given point; after destroy() nothing is answered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US,
						"北纬%.5f 东经%.5f", option.location.latitude, option.location.longitude)));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
