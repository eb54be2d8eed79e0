package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * 页面登记的原生事件：事件名、脚本回调名与URL回调
 */
public class JsAction {
	private String name;
	private String content;
	private String functionName;

	public JsAction(String action, String jsCallback, String urlCallback) {
		this.name = action;
		this.content = jsCallback;
		this.functionName = urlCallback;
	}

	public String getName() {
		return name;
	}

	/** The URL callback; JsBridge.sendToJs replies by URL when it is set. */
	public String getFunctionName() {
		return functionName;
	}

	/** The script callback name. */
	public String getContent() {
		return content;
	}
}
