/*
 * Replaces the set of native events the page listens for. Unlike most services here, the request
 * data is itself the JSON, holding an "actions" array. Each entry in that array gives an action
 * name, a jsCallback and a urlCallback, and becomes a JsAction registered with JsBridge.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsAction;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.statistics.digest.EmptyChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeNotificationService extends BaseJsApiService {

	public NativeNotificationService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		String jsonParamsPar = request.getData();
		Logger.log("SqNativeNotificationService", "processJsRequest:"
				+ jsonParamsPar);

		// Clearing first means every request replaces the whole set; an empty payload, a malformed
		// one, or one without "actions" leaves no actions registered.
		JsBridge.getInstance().clearActions();

		if (!EmptyChecker.isEmpty(jsonParamsPar)) {
			try {
				JSONObject params = new JSONObject(jsonParamsPar);
				JSONArray jsonActionArray = params.optJSONArray("actions");

				if (jsonActionArray != null) {
					for (int i = 0; i <= jsonActionArray.length() - 1; i++) {
						JSONObject actionObj = jsonActionArray.optJSONObject(i);

						if (actionObj != null) {
							// optString yields "" for a missing key, so an entry that lacks a
							// callback is still registered with an empty one; array entries that
							// are not objects are skipped.
							String action = actionObj.optString("action");
							String jsCallback = actionObj
									.optString("jsCallback");
							String urlCallback = actionObj
									.optString("urlCallback");

							JsAction jsAction = new JsAction(action,
									jsCallback, urlCallback);
							JsBridge.getInstance().register(jsAction);
						}
					}
				}
			} catch (JSONException e) {
				Logger.log("SqNativeNotificationService",
						"processJsRequest has exception:" + e.getMessage());
			}
		}

		return true;
	}
}
