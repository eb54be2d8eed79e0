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
			LocationInfo gpsPoint = new LocationInfo(location.b(), location.c());
			Logger.info("GpsModuleManager", "gpsPoint==" + gpsPoint);
			gpsPoint.setName(location.j());
			gpsPoint.setAddress(location.k());
			gpsPoint.setProvince(location.m());
			gpsPoint.setDistrict(location.n());
			gpsPoint.setPostalCode(location.o());
			gpsPoint.setCity(location.l());
			CachedLocation locationInfo = new CachedLocation();
			locationInfo.setLocation(gpsPoint);
			locationInfo.setTimestamp(SystemClock.elapsedRealtime());
			owner.lastLocation = locationInfo;
			owner.stopLocation();
			owner.notifyLocation(locationInfo.getLocation());
		}
	}
}
