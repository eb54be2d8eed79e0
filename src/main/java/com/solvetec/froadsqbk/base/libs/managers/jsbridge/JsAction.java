package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * 页面登记的原生事件：事件名、脚本回调名与URL回调
 */
public class JsAction {
	private String name;
	private String jsCallback;
	private String urlCallback;

	public JsAction(String action, String jsCallback, String urlCallback) {
		this.name = action;
		this.jsCallback = jsCallback;
		this.urlCallback = urlCallback;
	}

	public String getName() {
		return name;
	}

	/** The URL callback; JsBridge.sendToJs replies by URL when it is set. */
	public String getUrlCallback() {
		return urlCallback;
	}

	/** The script callback name. */
	public String getJsCallback() {
		return jsCallback;
	}
}
