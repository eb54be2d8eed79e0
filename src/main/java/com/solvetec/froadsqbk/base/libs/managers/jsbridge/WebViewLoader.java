/*
 * Runnable that JsBridgeDispatcher posts to a WebView. On the UI thread it logs the message text
 * and hands that text to WebView.loadUrl.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class WebViewLoader implements Runnable {

	final JsBridgeDispatcher owner;
	final NativeToJsMessage request;
	final WebView webView;

	WebViewLoader(JsBridgeDispatcher dispatcher, NativeToJsMessage nativeToJsMessage, WebView webView) {
		this.owner = dispatcher;
		this.request = nativeToJsMessage;
		this.webView = webView;
	}

	@Override
	public void run() {
		String info = "Webview load:" + request.getMessage();
		Logger.info("SocialBankJsHandler", info);
		// getMessage is evaluated again here rather than reusing the logged string.
		webView.loadUrl(request.getMessage());
	}
}
