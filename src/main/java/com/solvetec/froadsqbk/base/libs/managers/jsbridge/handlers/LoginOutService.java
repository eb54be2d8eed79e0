/*
 * Calls execute on handler 2 from HandlerManager, the same handler that the login check reads, and
 * sends nothing back to the page. When no such handler is registered, the request does nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;

public class LoginOutService extends BaseJsApiService{

	public LoginOutService(JsBridgeMessage request){
		super(request);
	}
	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		ManagedHandler loginHandler = (ManagedHandler) HandlerManager
						.getInstance().getHandler(2);
		if (loginHandler != null) {
			loginHandler.execute();
		}
		return true;
	}

}
