/*
 * Singleton wrapper around the Baidu navigation SDK. initNavigation stores the context, makes sure
 * the BNSDK folder exists on external storage, and then initializes BaiduNaviManager. Settings are
 * applied after the SDK reports that initialization succeeded. startNavigation builds start and
 * end nodes and launches route planning, and the listener either opens navigation in
 * GrabOrderSuccessActivity or shows a toast. The stored context is cast to Activity, so it must be
 * one, and initNavigation has to run before startNavigation.
 */
package net.dorlevik.cabdriver.service;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dorlevik.cabdriver.activity.GrabOrderSuccessActivity;

public class NavigationService {

	private static NavigationService instance;

	private static final String APP_FOLDER_NAME = "BNSDK";

	/**
	 * Stays null until initDirs finds mounted external storage.
	 */
	private String mSDCardPath = null;

	/**
	 * Holds the text of the SDK key check result from onAuthResult.
	 */
	private String authinfo = null;

	private Context context;

	private NavigationService() {
	}

	public static NavigationService getInstance() {
		if (instance == null) {
			instance = new NavigationService();
		}
		return instance;
	}

	public void initNavigation(Context context, Handler handler) {
		this.context = context;
		// When storage is not mounted, the SDK is never initialized and later navigation calls
		// rely on an uninitialized manager.
		if (initDirs()) {
			initNavi(handler);
		}
	}

	/**
	 * Returns true whenever storage is mounted and mkdir does not throw; it returns false only
	 * when storage is unavailable or mkdir throws.
	 */
	private boolean initDirs() {
		boolean result = false;
		mSDCardPath = getSdcardDir();
		if (mSDCardPath != null) {
			File f = new File(mSDCardPath, APP_FOLDER_NAME);
			if (!f.exists()) {
				try {
					f.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	// 初始化导航
	private void initNavi(Handler handler) {

		// The SDK is given the external storage root and the BNSDK folder name; the context cast
		// throws if it was not an Activity.
		BaiduNaviManager.getInstance().init((Activity) context, mSDCardPath, APP_FOLDER_NAME,
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// A status of 0 means the key check passed; any other value stores the
						// SDK's message with the failure text.
						if (0 == status) {
							authinfo = "key校验成功!";
						} else {
							authinfo = "key校验失败, " + msg;
						}
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}

					// Settings are applied only once the SDK reports that initialization
					// succeeded, so a failed init leaves the SDK defaults in place.
					public void initSuccess() {
						initSetting();
					}

					public void initStart() {
					}

					public void initFailed() {
					}
				}, null /* mTTSCallback */, handler, null /* mLocationListener */);

	}

	private void initSetting() {
		BNaviSettingManager.setDayNightMode(2);
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		BNaviSettingManager.setVoiceMode(1);// 设置语音
		BNaviSettingManager.setPowerSaveMode(2);// 设置耗电
		BNaviSettingManager.setRealRoadCondition(1);// 设置实时路况
	}

	/**
	 * Both coordinate pairs are treated as BD09LL, so callers must pass coordinates in that system
	 * and not raw GPS fixes.
	 */
	public void startNavigation(double sLongitude, double sLatitude, String sName,
			double ePositionLongitude, double ePositionLatitude, String ePositionName) {
		BNRoutePlanNode sNode = new BNRoutePlanNode(sLongitude, sLatitude,
				sName, null, BNRoutePlanNode.CoordinateType.BD09LL);
		BNRoutePlanNode eNode = new BNRoutePlanNode(ePositionLongitude,
				ePositionLatitude, ePositionName, null, BNRoutePlanNode.CoordinateType.BD09LL);
		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The route list holds exactly the start and end nodes in that order; the listener
			// keeps the start node so the navigation screen can receive it.
			BaiduNaviManager.getInstance().launchNavigator((Activity) context, list, 1, true, new DemoRoutePlanListener(sNode));
		} else {
			UiManager.getInstance().showToast("数据不对，暂时无法导航");
		}
	}

	/**
	 * Sends route planning results to the activity or the UI toast.
	 */
	private class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// Relies on GrabOrderSuccessActivity already having a live instance when planning
			// completes.
			GrabOrderSuccessActivity.getInstance().jumpToNavigation(mBNRoutePlanNode);
		}

		@Override
		public void onRoutePlanFailed() {
			UiManager.getInstance().showToast("路线规划失败");
		}

	}

}
