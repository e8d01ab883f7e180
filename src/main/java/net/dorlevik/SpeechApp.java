package net.dorlevik;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.cabdriver.utils.CommonTools;

/**
 * The application: the Context of toasts and version look-ups, and the list of open activities
 * that exit() closes before the process ends.
 */
public class SpeechApp extends Application {

	private static SpeechApp instance;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SpeechApp getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有页面并结束进程
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		CommonTools.releaseWakeLock();
		Process.killProcess(Process.myPid());
	}
}
