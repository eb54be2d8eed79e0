/*
 * Handles a login request from the web page through the handler HandlerManager returns for key 2.
 * If that handler has a name but is not available, the page gets a JSON reply at once. Otherwise
 * the handler's target activity is started for a result, with this service set as the JsBridge
 * callback.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction extends BaseJsApiService {

	public LoginAction(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher callback) {

		ResultHandler resultHandler = HandlerManager.getInstance().getHandler(2);
		if (resultHandler != null) {
			String handlerName = ((ManagedHandler) resultHandler).getName();
			boolean isAvailable = ((ManagedHandler) resultHandler).isAvailable();
			BaseActivity baseActivity = HandlerStack.getInstance().getActivity();
			// The immediate reply needs both a non-empty name and isAvailable false; every other
			// combination falls through to launching the target activity.
			if (!StringUtils.isEmpty(handlerName) && !isAvailable) {
				JSONObject jsonObj = new JSONObject();
				try {
					boolean isLogin = ((ManagedHandler) resultHandler).isEnabled();
					// When isEnabled is false the value is null, and JSONObject.put with null
					// removes the key, so the reply carries only success false.
					jsonObj.put("data", isLogin ? LoginManager.getInstance().getMac() : null);
					jsonObj.put("success", isLogin);
					onScript(String.valueOf(jsonObj));
				} catch (JSONException e) {
					Logger.info("SqOpenLoginService", "JSONException occurs " + e.getMessage());
				}
			} else {
				Class<?> targetClass = ((ManagedHandler) resultHandler).getTargetClass();
				if (targetClass != null) {
					// The callback is set before the launch, so JsBridge already refers to this
					// request while the target activity runs; 400 is the request code sent with
					// it.
					JsBridge.getInstance().setCallback(this);
					Intent intent = new Intent(baseActivity, targetClass);
					intent.putExtra("fromActivity", "ValueAddedMainActivity");
					baseActivity.startActivityForResult(intent, 400);
				}
			}
		}

		// Returns true on every path, including when no handler is registered for the key.
		return true;
	}

}
