/*
 * Stand-in (stubs/) for the Baidu navigation engine, which is not rebuilt here: its key check always refuses, its init
 * succeeds, and a route plan of a start and an end jumps straight to the navigator.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManager {

	private static BaiduNaviManager instance;

	public static BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void init(Activity activity, String sdcardPath, String appFolderName, NaviInitListener listener,
			Object ttsCallback, Handler handler, Object locationListener) {
		listener.initStart();
		listener.onAuthResult(1, "no key service here");
		listener.initSuccess();
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
			RoutePlanListener listener) {
		if (nodes.size() != 2) {
			listener.onRoutePlanFailed();
			return false;
		}
		listener.onJumpToNavigator();
		return true;
	}

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}
}
