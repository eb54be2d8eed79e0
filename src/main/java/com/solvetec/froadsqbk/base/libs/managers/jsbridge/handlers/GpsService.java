/*
 * Requests the device location for the page only when the application config has GPS enabled, by
 * registering a GpsLocationListener of type 1 under listener kind 8. With GPS disabled, the page
 * gets no reply.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;

public class GpsService extends BaseJsApiService {

	public GpsService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		if (SQApplication.getInstance().getConfig().isGpsEnabled()) {
			GpsLocationListener handler = new GpsLocationListener(this, 1);
			ListenerEntry listenerEntry = new ListenerEntry(8, handler);
			ModuleManager.getInstance().addListener(listenerEntry);
		}
		return true;
	}
}
