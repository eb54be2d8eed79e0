/*
 * Gives statistics reports the device id that DeviceInfo.getDeviceId returns, unchanged.
 */
package com.solvetec.statistics.digest;

import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;

/**
 * 统计报文中的设备标识，与应用其余部分同源
 */
public class DeviceIdProvider {

	public static String getDeviceId() {
		return DeviceInfo.getDeviceId();
	}
}
