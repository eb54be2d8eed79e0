/*
 * A BaseJsMessage carrying page callback data, rendered in one of two forms: as an argument list
 * for a script callback (type 0), or as a URL with appended parameters (type 1). getName exposes
 * the callback for queue dedupe.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class ScriptRequest extends BaseJsMessage {
	
	private int type; //0:走script,1:走url
	private String data;  //传给webview的参数
	private String callback;  //页面的回调名或回调URL

	public ScriptRequest(int type, String data, String callback) {
		this.type = type;
		this.data = data;
		this.callback = callback;
    }
	
	@Override
	protected String buildScript() {
		if(type == 0 && !StringUtils.isEmpty(callback)) {
			// Example: callback a'b with null data gives ('a\'b', ''). An empty callback
			// returns "" instead.
			return "('" + escapeJsString(callback) + "', '" + escapeJsString(StringUtils.nullToEmpty(data)) + "')";
		}
		return "";
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04X", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	@Override
	protected String buildUrl() {
		if(1 == type && !StringUtils.isEmpty(callback)) {
			return appendParamsToUrl(data, callback);
		}
		return "";
	}

	/**
	 * The dedupe in enqueue(message, true) compares this value, so two requests with the same
	 * callback count as duplicates.
	 */
	@Override
	public String getName() {
		return callback;
	}
	
	public boolean isUrl() {
		return 1 == type;
	}
	
	/**
	 * Any type other than 1 goes through buildScript, which returns "" unless the type is 0, so
	 * type 2 yields "".
	 */
	public String getMessage(){
		return isUrl() ? buildUrl() : buildScript();
	}
}
