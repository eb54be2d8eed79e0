/*
 * Stores small app settings as strings in SharedPreferences: environment, SDK version, splash
 * image id, per-version and user guide flags, per-key save-info flags and per-key offline expiry
 * times. Every getter and setter goes through getString and putString with the application
 * context. Each key lives in its own preferences file named after the key. Boolean flags are
 * written with String.valueOf and read back as false when absent or empty.
 */
package com.solvetec.froadsqbk.base.libs.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.ParamKeys;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class AppPreferences {
	private static String environmentKey = "STORGE_PREFERENCE_NAME_ENVIRONMENT";
	private static String versionGuideKey = "STORGE_PREFERENCE_NAME_VERSION_GUIDE";
	private static String splashImageKey = "STORGE_PREFERENCE_NAME_SPLASH_IMAGE_ID";
	private static String sdkVersionKey = "STORGE_PREFERENCE_NAME_SDK_VERSION";

	public static String saveInfoKeyPrefix = "CODE_ON_PAY_SAVE_INFO_KEY_";
	public static String offlineKeyPrefix = "CODE_ON_PAY_OFF_LINE_KEY_";
	public static String userGuideKey = "CODE_ON_PAY_USER_GUIDE_KEY";

	/**
	 * The version is appended to the key, so each version keeps its own flag.
	 */
	public static boolean isVersionGuideShown(String version) {
		String isShow = getString(SQApplication.getContext(),
				versionGuideKey + version, "");
		return StringUtils.isEmpty(isShow) ? false : Boolean.parseBoolean(isShow);
	}

	/**
	 * Defaults to ParamKeys.ZERO when nothing is stored, the same value resetSplashImageId writes.
	 */
	public static String getSplashImageId() {
		return getString(SQApplication.getContext(), splashImageKey, ParamKeys.ZERO);
	}

	public static void setSplashImageId(String id) {
		putString(SQApplication.getContext(), splashImageKey, id);
	}

	public static void resetSplashImageId() {
		setSplashImageId(ParamKeys.ZERO);
	}

	public static void setVersionGuideShown(String version, boolean isShow) {
		putString(SQApplication.getContext(), versionGuideKey + version,
				String.valueOf(isShow));
	}

	public static boolean isSaveInfo(String key) {
		String isSave = getString(SQApplication.getContext(),
				saveInfoKeyPrefix + key, "");
		return StringUtils.isEmpty(isSave) ? false : Boolean.parseBoolean(isSave);
	}

	public static void setSaveInfo(boolean isSave, String key) {
		putString(SQApplication.getContext(), saveInfoKeyPrefix + key,
				String.valueOf(isSave));
	}

	public static String getSdkVersion() {
		return getString(SQApplication.getContext(), sdkVersionKey, "");
	}

	public static void setSdkVersion(String version) {
		putString(SQApplication.getContext(), sdkVersionKey, version);
	}

	public static String getEnvironment() {
		return getString(SQApplication.getContext(), environmentKey, "");
	}

	public static void setEnvironment(String environment) {
		putString(SQApplication.getContext(), environmentKey, environment);
	}

	public static boolean isUserGuideShown() {
		String isShow = getString(SQApplication.getContext(), userGuideKey, "");
		return StringUtils.isEmpty(isShow) ? false : Boolean.parseBoolean(isShow);
	}

	public static void setUserGuideShown(boolean isShow) {
		putString(SQApplication.getContext(), userGuideKey,
				String.valueOf(isShow));
	}

	/**
	 * Returns 0 when the key is empty or nothing is stored; a stored non-numeric value makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public static long getOfflineExpiry(String key) {
		long expiry = 0;

		if (!StringUtils.isEmpty(key)) {
			String str = getString(SQApplication.getContext(),
					offlineKeyPrefix + key, "");
			if (!(StringUtils.isEmpty(str))) {
				expiry = Long.parseLong(str);
			}
		}

		return expiry;
	}

	/**
	 * Stores an absolute time, now plus delta in milliseconds, so it can be compared with
	 * System.currentTimeMillis(); an empty key writes nothing.
	 */
	public static void setOfflineExpiry(long delta, String key) {
		if (!StringUtils.isEmpty(key)) {
			long expiry = System.currentTimeMillis() + delta;
			putString(SQApplication.getContext(), offlineKeyPrefix + key,
					String.valueOf(expiry));
		}
	}

	public static String getString(Context context, String key, String def) {
		// The key doubles as the preferences file name, so every setting sits in a separate file.
		SharedPreferences preference = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return preference.getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences preference = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = preference.edit();
		mEdit.putString(key, value);
		// commit writes synchronously, so the value is stored before the method returns.
		mEdit.commit();
	}
}
