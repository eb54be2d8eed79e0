package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;

/**
 * Requests the current location and sends it back to the page.
 */
public class LocationHandler extends BaseJsService {

	public LocationHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		// If location is disabled in current config, directly return.
		if (!SQApplication.getInstance().getConfig().isGpsEnabled()) {
			return;
		}

		LocationCallback handler = new LocationCallback(this, 1);
		ListenerEntry entry = new ListenerEntry(8, handler);
		ModuleManager.getInstance().addListener(entry);
	}
}
