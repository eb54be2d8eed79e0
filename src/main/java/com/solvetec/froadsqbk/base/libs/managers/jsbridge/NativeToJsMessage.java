/*
 * Builds the text that carries a native payload to a page: getMessage picks buildScript for
 * callbacks and buildUrl for every other type, and each of them returns an empty string when its
 * type does not match or its target is empty.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

/**
 * Native发往Js的消息，type为0时生成脚本回调，为1时生成URL
 */
public class NativeToJsMessage extends BaseJsMessage {
	private String callbackName;
	private String url;
	private String payload;
	private int type;

	public NativeToJsMessage(int type, String payload, String callbackName,
			String url) {
		this.type = type;
		this.payload = payload;
		this.callbackName = callbackName;
		this.url = url;
	}

	@Override
	protected String buildScript() {
		String result = "";
		if (type == 0
				&& !StringUtils.isEmpty(callbackName)) {
			result = "javascript:window." + callbackName + "('"
					+ escapeJsString(payload) + "')";
		}
		return result;
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	protected String buildUrl() {
		String result = "";
		if (1 == type
				&& !StringUtils.isEmpty(url)) {
			result = appendParamsToUrl(payload, url);
		}
		return result;
	}

	/**
	 * Any type other than 0, including values other than 1, takes the URL path in getMessage.
	 */
	public boolean isCallback() {
		return type == 0;
	}

	public String getMessage() {
		if (isCallback())
			return buildScript();
		else
			return buildUrl();
	}

	@Override
	public String getName() {
		return callbackName;
	}
}
