/*
 * For a logout request from the page, runs execute on the managed handler registered under id 2,
 * the same entry LoginStatusHandler reads; with no handler registered the request is ignored.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;

public class LogoutHandler extends BaseJsService {

	public LogoutHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		ResultHandler handler = HandlerManager.getInstance().getHandler(2);
		if (handler != null) {
			ManagedHandler managed = (ManagedHandler) handler;
			managed.execute();
		}
	}
}
