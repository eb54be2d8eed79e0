/*
 * GPS handler created by LocationHandler. Each location it receives becomes JSON with latitude and
 * longitude strings, which goes to the handler's sendResult with true, and the method returns
 * true.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsHandler;

class LocationCallback extends GpsHandler {

	private final LocationHandler handler;

	LocationCallback(LocationHandler handler, int type)
	{
		super(type);
		this.handler = handler;
	}
	
	@Override
	public boolean handleLocation(LocationInfo location) {
		String jsonString = "{\"latitude\":\"" + location.getLatitude()
				+ "\",\"longitude\":\"" + location.getLongitude() + "\"}";
		handler.sendResult(jsonString, true);
		return true;
	}
}
