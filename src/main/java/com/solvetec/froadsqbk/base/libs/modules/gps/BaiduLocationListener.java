/*
 * Receives fixes from the Baidu LocationClient for GpsModuleManager. It copies the coordinates
 * plus the place description, address, province, city, district and postal code into a
 * LocationInfo. The point is cached with an elapsed-realtime timestamp, the client is stopped, and
 * the point goes to the queued actions.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

class BaiduLocationListener implements BDLocationListener {

	final GpsModuleManager owner;

	BaiduLocationListener(GpsModuleManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			LocationInfo gpsPoint = new LocationInfo(location.getLatitude(), location.getLongitude());
			Logger.info("GpsModuleManager", "gpsPoint==" + gpsPoint);
			gpsPoint.setName(location.getLocationDescribe());
			gpsPoint.setAddress(location.getAddrStr());
			gpsPoint.setProvince(location.getProvince());
			gpsPoint.setDistrict(location.getDistrict());
			gpsPoint.setPostalCode(location.getPostalCode());
			gpsPoint.setCity(location.getCity());
			CachedLocation locationInfo = new CachedLocation();
			locationInfo.setLocation(gpsPoint);
			locationInfo.setTimestamp(SystemClock.elapsedRealtime());
			owner.lastLocation = locationInfo;
			// Stopping first ends the session after one fix; a later granted permission request
			// starts the client again.
			owner.stopLocation();
			owner.notifyLocation(locationInfo.getLocation());
		}
	}
}
