/*
 * Starts pay-code generation for the web page. The request's "data" string is parsed as URL
 * parameters and wrapped, together with the current activity, in a PayCodeRunnable. That runnable
 * runs at once when gesture validation is turned off. Otherwise it is registered with
 * ModuleManager as a listener entry of kind 4, to be run later.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePayCodeService extends BaseJsApiService {

	public GeneratePayCodeService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		String requestJsData = null;
		String paramString = request.getData();

		try {
			JSONObject obj = new JSONObject(paramString);
			requestJsData = obj.getString("data");
		} catch (JSONException e) {
			Logger.log("SqGeneratePayCodeService", "processJsRequest :"
					+ e.getMessage());
		}
		Map<String, String> map = UrlParams.parse(requestJsData);

		BaseActivity baseActivity = HandlerStack.getInstance().getActivity();
		PayCodeRunnable payCodeRunnable = new PayCodeRunnable(this, baseActivity, map);
		String validate = map.get("requireGestureValidation");//是否显示手势密码校验, false为不显示校验，其他或null，启用校验
		// The check ignores letter case: "FALSE" runs the runnable immediately, while "no", "" or
		// an absent key all take the deferred path.
		if(null != validate && validate.toLowerCase().equals("false")){
			payCodeRunnable.run();
		}else{
			ListenerEntry listenerEntry = new ListenerEntry(4, payCodeRunnable);
			ModuleManager.getInstance().addListener(listenerEntry);
		}

		return true;
	}
}
