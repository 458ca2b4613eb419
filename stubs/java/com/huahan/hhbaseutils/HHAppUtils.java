// Stand-in for the huahan base library (not on any registry): version and installed-app queries through PackageManager.
package com.huahan.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HHAppUtils {

	/**
	 * versionName of this app; "" when it cannot be read.
	 */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context, null);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * versionCode of the named package, or of this app when packageName is null or empty; 0 when
	 * the package is not installed.
	 */
	public static int getVerCode(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * True when a package with this name is installed.
	 */
	public static boolean isAppInstall(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		return getPackageInfo(context, packageName) != null;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			packageName = context.getPackageName();
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
