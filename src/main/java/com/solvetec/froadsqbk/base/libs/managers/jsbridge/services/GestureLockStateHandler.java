package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

/**
 * Reports to the page whether the gesture lock is enabled.
 */
public class GestureLockStateHandler extends BaseJsService {

	public GestureLockStateHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		String state = "0";

		GestureLockManager manager = GestureLockManager.getInstance();
		// Judge which state the gesture lock currently stays.
		if (manager != null) {
			state = manager.isLockEnabled() ? "1" : "0";
		}

		String message = "{\"state\":\"" + state + "\"}";
		onScript(message);
	}
}
