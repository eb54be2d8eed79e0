package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * Js调用结果的回调
 */
public interface JsCallback {
	/**
	 * JsBridge.dispatchResult always passes false for values.
	 */
	public void onResult(int code, String msg, boolean values);

	public void onScript(String script);
}
