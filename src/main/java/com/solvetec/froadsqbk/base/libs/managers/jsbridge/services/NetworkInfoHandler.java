/*
 * Replies to the page with the current connection information. The body is only logged, and the
 * string from NetworkConnectionChangeReceiver.getConnectionInfo goes unchanged to onScript.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * Get network connection information.
 */
public class NetworkInfoHandler extends BaseJsService {

	public NetworkInfoHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		Logger.log("FFTGetNetworkInfoService",
				"processJsRequest: " + request.getBody());

		// The application context is used, so no current activity is needed.
		Context context = SQApplication.getContext();
		String msg = NetworkConnectionChangeReceiver
				.getConnectionInfo(context);
		onScript(msg);
	}
}
