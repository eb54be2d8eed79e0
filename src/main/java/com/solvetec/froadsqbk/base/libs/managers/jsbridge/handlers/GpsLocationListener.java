/*
 * Receives one location from the GPS module and returns it to the page as
 * {"latitude":"<lat>","longitude":"<lng>"}, with both numbers written as strings. It does so
 * through the owning GpsService's dispatchCallback, passing true as the second argument.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsHandler;

class GpsLocationListener extends GpsHandler {
	final GpsService owner;

	GpsLocationListener(GpsService owner, int type) {
		super(type);
		this.owner = owner;
	}

	@Override
	public boolean handleLocation(LocationInfo location) {
		StringBuilder tbuilder = new StringBuilder();
		tbuilder.append("{\"latitude\":\"").append(location.getLatitude());
		tbuilder.append("\",\"longitude\":\"");
		tbuilder.append(location.getLongitude()).append("\"}");
		String paramString = tbuilder.toString();
		owner.dispatchCallback(paramString, true);
		return true;
	}
}
