/*
 * Runs on the WebView's thread after ServiceDispatcher posts it, and delivers one queued reply.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.ScriptRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

class WebViewLoader implements Runnable {
	final ServiceDispatcher dispatcher;
	final ScriptRequest script;
	final WebView webView;

	WebViewLoader(ServiceDispatcher dispatcher, ScriptRequest script,
			WebView webView) {
		this.dispatcher = dispatcher;
		this.script = script;
		this.webView = webView;
	}

	@Override
	public void run() {
		String scriptInfo = script.getMessage();
		Logger.log("SocialSqJsbridgeHandler", "Webview load:" + scriptInfo);
		// URL requests load as they are. A script is re-queued at the tail if the callback name
		// has been cleared since dispatch. Otherwise it is called as a function: with callbackName
		// "cb" and message "('x')", the page loads "javascript:cb('x')".
		if (script.isUrl()) {
			webView.loadUrl(scriptInfo);
		} else if (StringUtils.isEmpty(dispatcher.callbackName))
			synchronized (dispatcher.queue.lock) {
				dispatcher.queue.addLast(script);
			}
		else {
			String s = "javascript:" + dispatcher.callbackName + scriptInfo;
			Logger.log("SocialSqJsbridgeHandler", "Webview execute:" + s);
			webView.loadUrl(s);
		}

	}
}
