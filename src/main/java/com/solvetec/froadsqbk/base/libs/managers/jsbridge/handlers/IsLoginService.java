/*
 * Tells the page whether a user is logged in, judged by whether handler 2 from HandlerManager,
 * cast to ManagedHandler, is enabled. If that handler is absent, nothing is sent.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class IsLoginService extends BaseJsApiService {

	public IsLoginService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		ResultHandler handler = HandlerManager.getInstance().getHandler(2);
		if (handler != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				boolean isLogin = ((ManagedHandler) handler).isEnabled();
				// JSONObject.put with a null value removes the key, so a logged-out reply is just
				// {"success":false}, while a logged-in reply also carries the LoginManager MAC
				// under "data".
				jsonObject.put("data", isLogin ? LoginManager.getInstance().getMac() : null);

				jsonObject.put("success", isLogin);
				onScript(String.valueOf(jsonObject));
			} catch (JSONException e) {
				Logger.log("SqIsLoginService", "JSONException occurs "
						+ e.getMessage());
			}
		}
		return true;
	}

}
