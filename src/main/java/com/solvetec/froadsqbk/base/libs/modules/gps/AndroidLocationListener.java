/*
 * Receives fixes from the platform LocationManager for GpsModuleManager. For each non-null fix it
 * caches the coordinates with an elapsed-realtime timestamp, stops updates, and hands the point to
 * the queued actions. The provider status callbacks do nothing.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;

class AndroidLocationListener implements LocationListener {

	final GpsModuleManager owner;

	AndroidLocationListener(GpsModuleManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			LocationInfo gpsPoint = new LocationInfo(location.getLatitude(), location.getLongitude());
			CachedLocation locationInfo = new CachedLocation();
			locationInfo.setLocation(gpsPoint);
			// elapsedRealtime is the clock that CachedLocation.isExpired compares against, and
			// changes to the wall clock do not affect it.
			locationInfo.setTimestamp(SystemClock.elapsedRealtime());
			owner.lastLocation = locationInfo;
			// Updates stop before the queue is drained, so one request ends after the first fix.
			owner.stopLocation();
			owner.notifyLocation(locationInfo.getLocation());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
