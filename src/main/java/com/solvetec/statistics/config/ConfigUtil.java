/*
 * Helpers over the private fs_config preferences file and the package info, used to tell whether
 * the app version or OS level differs from stored values. Missing preferences read as the empty
 * string, which isEmpty treats like null or whitespace.
 */
package com.solvetec.statistics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class ConfigUtil {

	public static int getVersionStatus(Context context) {
		String preVersion = ConfigUtil.getPreference(context, "fs_version");
		if (ConfigUtil.isEmpty(preVersion)) {
			return StatConfig.VERSION_UNKNOWN;
		}

		String nowVersion = ConfigUtil.getAppVersion(context);
		// Versions compare as versionName-versionCode strings; for example, stored "1.2-12"
		// against current "1.3-13" gives VERSION_CHANGED.
		if (nowVersion.equals(preVersion)) {
			return StatConfig.VERSION_SAME;
		}

		return StatConfig.VERSION_CHANGED;
	}

	public static String getPreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("fs_config", Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static void setPreference(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("fs_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() < 1;
	}

	public static String getFirstInstallTime(Context context) {
		String r = "";
		try {
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// firstInstallTime is epoch milliseconds; an unknown package leaves the empty string.
			r = String.valueOf(packageInfo.firstInstallTime);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return r;
	}

	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName + "-" + pi.versionCode;
		} catch (Exception e) {

		}
		return version;
	}

	public static boolean isOsChanged(Context context) {
		String preOS = ConfigUtil.getPreference(context, "os");
		if (!isEmpty(preOS)) {
			// A stored value that isn't a number makes Integer.valueOf throw
			// NumberFormatException; an empty stored value counts as changed.
			int preSdkVersion = Integer.valueOf(preOS);
			if (Build.VERSION.SDK_INT == preSdkVersion) {
				return false;
			}
		}
		return true;
	}
}
