/*
 * A location fix together with the elapsed-realtime time it was taken; GpsModuleManager uses it to
 * decide whether a new fix is needed.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;

public class CachedLocation {

	private LocationInfo location;
	private boolean forced;
	private long timestamp;
	private long maxAgeMs;

	public CachedLocation() {
		// 300000 ms is five minutes.
		maxAgeMs = 300000L;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public boolean isExpired() {
		// Age is measured on elapsedRealtime: a fix stamped at 1,000,000 counts as expired once
		// the clock passes 1,300,000.
		return forced || SystemClock.elapsedRealtime() - timestamp > maxAgeMs;
	}
}
