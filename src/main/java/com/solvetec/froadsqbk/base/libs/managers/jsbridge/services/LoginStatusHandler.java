/*
 * Reports the login state to the page. It looks up the managed handler registered under id 2,
 * reads isEnabled and replies with JSON holding that flag as success. If no handler is registered
 * there is no reply, and a JSON error is only logged.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusHandler extends BaseJsService {

	public LoginStatusHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		ResultHandler result = HandlerManager.getInstance().getHandler(2);
		if (result != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				ManagedHandler handler = (ManagedHandler) result;
				boolean status = handler.isEnabled();
				// JSONObject.put with a null value removes the key, so when the flag is false the
				// reply holds only success:false; when it is true, data carries LoginManager's
				// getMac value.
				jsonObject.put("data", status ? LoginManager.getInstance()
						.getMac() : null);
				jsonObject.put("success", status);
				onScript(String.valueOf(jsonObject));
			} catch (JSONException e) {
				Logger.log("FFTisLoginService",
						"JSONException occurs " + e.getMessage());
			}
		}
	}
}
