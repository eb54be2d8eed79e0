/*
 * Handles an account-operation request from the web page. The request JSON carries a "data" string
 * in URL-parameter form, and its optType selects the action. Type "2" triggers the application's
 * init message, and type "1" hands the whole parameter map to ModuleManager as a listener entry of
 * kind 6. Nothing is written back to the page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountOperateService extends BaseJsApiService {

	public AccountOperateService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		String requestJsData = null;
		String paramString = request.getData();
		Logger.log("SqAccountOperateService", "SqAccountOperateService :"
				+ paramString);
		// A malformed payload is only logged; requestJsData then stays null and is still passed to
		// UrlParams.parse.
		try {
			JSONObject obj = new JSONObject(paramString);
			requestJsData = obj.getString("data");
		} catch (JSONException e) {
			Logger.log("SqAccountOperateService", "processJsRequest :"
					+ e.getMessage());
		}

		Map<String, String> map = UrlParams.parse(requestJsData);
		// With no optType there is nothing to do, yet the request still counts as handled.
		if (map == null || map.get("optType") == null) {
			return true;
		}

		String optType = map.get("optType");
		// Any optType other than "2" or "1" falls through both branches and does nothing.
		if ("2".equals(optType)) {
			SQApplication.getInstance().sendInitMessage();
		} else if ("1".equals(optType)) {
			ListenerEntry listenerEntry = new ListenerEntry(6, map);
			ModuleManager.getInstance().addListener(listenerEntry);
		}
		
		return true;
	}
}
