/*
 * Reports whether a gesture lock is enabled as {"state":"1"} or {"state":"0"}, with the digit
 * written as a string; a null GestureLockManager instance is reported as "0".
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

public class IsSetGesturePwdService extends BaseJsApiService {

	public IsSetGesturePwdService(JsBridgeMessage request) {
		super(request);
	}
	
	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		// 是否设置手势密码
		boolean isSetGesturePwd = false;
		GestureLockManager gestureLockManager = GestureLockManager
				.getInstance();
		if (gestureLockManager != null) {
			isSetGesturePwd = gestureLockManager.isLockEnabled();
		}
		StringBuilder tBuilder = new StringBuilder();
		tBuilder.append("{\"state\":\"")
				.append(isSetGesturePwd ? "1" : "0").append("\"}");
		onScript(tBuilder.toString());
		return true;
	}
}
