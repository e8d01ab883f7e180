/*
 * Keeps one process-wide partial wake lock in a static field behind an acquire/release pair, and
 * reads the installed version name.
 */
package net.dorlevik.cabdriver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import net.dorlevik.SpeechApp;

public class CommonTools {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * 保持CPU运行，直到releaseWakeLock
	 */
	public static void acquireWakeLock() {
		// Acquiring while the lock is held does nothing, so a single release ends it. After a
		// release the field is null again, and the next acquire makes a new lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) SpeechApp.getInstance().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cabdriver:duty");
			wakeLock.acquire();
		}
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * 已安装的版本名 (versionName)
	 */
	public static String getClientVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
