package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * Js调用结果的回调
 */
public interface JsCallback {
	/**
	 * JsBridge.dispatchResult always passes false for replace.
	 */
	public void onResult(int code, String msg, boolean replace);

	public void onScript(String script);
}
