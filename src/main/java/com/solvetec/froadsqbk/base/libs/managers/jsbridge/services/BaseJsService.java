/*
 * Base for bridge services. Each service wraps one BridgeRequest and does its work in
 * processJsRequest. It reports back through the JsCallback methods, which wrap the result in a
 * NativeToJsMessage and send it through JsBridge.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsCallback;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.NativeToJsMessage;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

/**
 * js接口调用和回调处理基类
 */
public abstract class BaseJsService implements JsCallback {
	
	protected BridgeRequest request;
	
	public BaseJsService(BridgeRequest request) {
		this.request = request;
	}
	
	/**
	 * Ignores returnCode and returns the request's script; a subclass can override this to choose
	 * a script per code.
	 */
	protected String getCallbackScript(int returnCode) {
		return request.getScript();
	}
	public abstract void processJsRequest();
	
	@Override
	public void onResult(int returnCode, String message, boolean replaced) {
		Logger.info("BaseJsApiService", "processWebviewCallBack:" + message);
		String callbackUrl = request.getCallbackUrl();
		String script = getCallbackScript(returnCode);
		// Nothing is sent when both the callback URL and the script are empty. A non-empty URL
		// wins: callbackUrl "" with script "cb" gives type 0, while any non-empty URL gives type
		// 1.
		if (!StringUtils.isEmpty(callbackUrl) || !StringUtils.isEmpty(script)) {
			int type = !StringUtils.isEmpty(callbackUrl) ? 1 : 0;
			NativeToJsMessage msg = new NativeToJsMessage(type, message, script, callbackUrl);
			JsBridge.getInstance().send(msg, replaced);
		}
	}
	
	@Override
	public void onScript(String script) {
		onResult(0, script, false);
	}
	
	public void sendResult(String result, boolean replaced) {
		onResult(0, result, replaced);
	}
}
