/*
 * Reads the name of the page's native-to-JS callback from the "nativeToJsMethod" field of the
 * request JSON and stores it on the dispatcher. It then marks the web view as loaded in JsBridge.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.statistics.digest.EmptyChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeToJsHandler extends BaseJsApiService {

	public NativeToJsHandler(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher callback) {
		String data = this.request.getData();
		Logger.info("", "processJsRequest data:" + data);
		// Empty data, malformed JSON or a missing field all leave the callback name as an empty
		// string, never null.
		if (EmptyChecker.isEmpty(data)) {
			callback.setCallbackName("");
		} else {
			try {
				callback.setCallbackName(new JSONObject(data).getString("nativeToJsMethod"));
			} catch (JSONException e) {
				Logger.info("", "processJsRequest has exception:" + e.getMessage());
				callback.setCallbackName("");
			}
		}

		// Runs on every path, so the web view is marked loaded even when no callback name was
		// found.
		JsBridge.getInstance().markLoaded(webview);

		return true;
	}
}
