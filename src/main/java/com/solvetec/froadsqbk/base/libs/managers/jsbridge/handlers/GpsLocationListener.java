package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsHandler;

class GpsLocationListener extends GpsHandler {
	final GpsService owner;

	GpsLocationListener(GpsService jsservicegpsdelegation, int i) {
		super(i);
		owner = jsservicegpsdelegation;
	}

	@Override
	public boolean handleLocation(LocationInfo locationinfo) {
		StringBuilder tbuilder = new StringBuilder();
		tbuilder.append("{\"latitude\":\"").append(locationinfo.getLatitude());
		tbuilder.append("\",\"longitude\":\"");
		tbuilder.append(locationinfo.getLongitude()).append("\"}");
		String paramString = tbuilder.toString();
		owner.dispatchCallback(paramString, true);
		return true;
	}
}
