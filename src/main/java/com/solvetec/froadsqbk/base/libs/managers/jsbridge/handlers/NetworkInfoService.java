/*
 * Sends the page the connection description that NetworkConnectionChangeReceiver.getConnectionInfo
 * returns for the application context, passed to onScript unchanged; the request data is only
 * logged.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

public class NetworkInfoService extends BaseJsApiService {

	public NetworkInfoService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		Logger.log("SqNetworkInfoService", "processJsRequest: " + request.getData());
		String connectionInfo = NetworkConnectionChangeReceiver.getConnectionInfo(SQApplication.getContext());
		onScript(connectionInfo);
		return true;
	}

}
