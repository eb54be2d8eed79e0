package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.net.Uri;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

/**
 * Js发往Native的FFT请求，格式为
 * fftjsbridge://{FFT服务名}?body={URL编码的JSON参数}&script={回调函数名}&callbackName={回调URL}
 * 有callbackName时以URL回复，否则调用window.{script}(data)
 */
public class BridgeRequest {
	private static final String SCHEME = "fftjsbridge://";

	private String serviceName;
	private String body;
	private String script;
	private String callbackUrl;

	public BridgeRequest(String serviceName, String body, String script, String callbackUrl) {
		this.serviceName = serviceName;
		this.body = body;
		this.script = script;
		this.callbackUrl = callbackUrl;
	}

	/**
	 * Returns null for a string that is not an FFT request or names no service.
	 */
	public static BridgeRequest parse(String msg) {
		if (msg == null || !msg.startsWith(SCHEME)) {
			return null;
		}
		Uri uri = Uri.parse(msg);
		String name = uri.getHost();
		if (StringUtils.isBlank(name)) {
			return null;
		}
		return new BridgeRequest(name, uri.getQueryParameter("body"),
				uri.getQueryParameter("script"), uri.getQueryParameter("callbackName"));
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getBody() {
		return body;
	}

	public String getScript() {
		return script;
	}

	/** The callback URL; a reply goes there as URL parameters when it is set. */
	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getDefaultCallback() {
		return script;
	}
}
