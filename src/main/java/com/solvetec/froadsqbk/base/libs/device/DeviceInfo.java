/*
 * Reads the device's ANDROID_ID from secure settings through the application context that
 * SQApplication supplies.
 */
package com.solvetec.froadsqbk.base.libs.device;

import android.provider.Settings;

import com.solvetec.froadsqbk.base.libs.SQApplication;

/**
 * 设备标识
 */
public class DeviceInfo {

	/**
	 * The device's ANDROID_ID.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(SQApplication.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
