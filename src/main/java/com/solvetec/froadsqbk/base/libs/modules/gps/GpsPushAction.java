/*
 * Default location action that sends the fix to the web page through JsBridge under the name gps,
 * as JSON with latitude and longitude given as strings.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

final class GpsPushAction extends GpsHandler {

	GpsPushAction(int type) {
		super(type);
	}

	@Override
	public boolean handleLocation(LocationInfo location) {
		// Built by concatenation, so for 31.2 and 121.5 the text is
		// {"latitude":"31.2","longitude":"121.5"}.
		String dataStr = "{\"latitude\":\"" + location.getLatitude() + "\",\"longitude\":\"" + location.getLongitude() + "\"}";
		// Passed to sendToJs and then returned; it becomes false when the current activity does
		// not host the page.
		boolean haltDiscovery = true;
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		// Only pushes the location to the page when the current activity hosts the web view
		if (activity instanceof ValueAddedStandardMainActivity || activity.getClass().getGenericSuperclass().equals(ValueAddedStandardMainActivity.class.getName())) {
			// A false return from sendToJs is only logged.
			if (!JsBridge.getInstance().sendToJs(dataStr, "gps", haltDiscovery)) {
				Logger.info("GPSAction", "No gps action at the moment.");
			}
		} else {
			haltDiscovery = false;
		}
		// notifyLocation ignores this value.
		return haltDiscovery;
	}
}
