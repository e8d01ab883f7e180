/*
 * Reads the versionCode of the app's own package from the PackageManager and prints the stack
 * trace when the lookup fails.
 */
package net.dorlevik.cabdriver.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FunUtils {

	/**
	 * 已安装的版本号 (versionCode), 0 when the package can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
