package com.solvetec.froadsqbk.base.libs.common;

/**
 * 
 * @Description: 记录APP的公共信息
 * 
 */
public class AppInfo {
	
	/**
	 * @Fields APP_KEY 应用key
	 */
	public static String appKey;
	
	/**
	 * @Fields VERSION app 版本号
	 */
	public static String version;
	
	/**
	 * apkCacheDir and splashCacheDir start as "". For appType 0, SQApplication stores the cache
	 * folders of the update APK and the splash image in them.
	 */
	private static String apkCacheDir = "";
	
	private static String splashCacheDir = "";
	
	/**
	 * @Fields socketTimeout 超时时间，单位毫秒
	 * The socket timeout is 120*1000 = 120000 ms, or two minutes. This class exposes no getter for
	 * it.
	 */
	private static int socketTimeout = 120*1000;
	
	/**
	 * @Fields DEVICE 设备标示
	 */
	public static String device = "";
	
	/**
	 * @Fields appType 应用类型
	 */
	public static String appType = "";
	
	
	
	
	public static String getApkCacheDir() {
		return apkCacheDir;
	}

	public static void setApkCacheDir(String apkCacheDir) {
		AppInfo.apkCacheDir = apkCacheDir;
	}

	public static String getAppType() {
		return appType;
	}

	public static void setSplashCacheDir(String splashCacheDir) {
		AppInfo.splashCacheDir = splashCacheDir;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getVersion() {
		return version;
	}

	public static String getDevice() {
		return device;
	}

	public static String getSplashCacheDir() {
		return splashCacheDir;
	}
}
