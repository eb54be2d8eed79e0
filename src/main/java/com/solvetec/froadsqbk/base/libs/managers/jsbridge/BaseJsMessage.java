package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native发往Js的消息基类
 */
public abstract class BaseJsMessage {
	/**
	 * Turns a JSON object string into key=value pairs joined by "&" and places them before any "#"
	 * fragment. For example, {"a":1} with "p?x=2#f" gives "p?x=2&a=1#f". Values are not
	 * URL-encoded. Empty or non-JSON params return the url unchanged.
	 */
	protected String appendParamsToUrl(String params, String url) {
		if (!StringUtils.isEmpty(params)) {
			StringBuffer sb = new StringBuffer("");
			try {
				JSONObject paramObject = new JSONObject(params);
				Iterator<String> it = paramObject.keys();
				while (it.hasNext()) {
					if (sb.length() > 0) {
						sb.append("&");
					}
					String key = it.next();
					sb.append(key);
					sb.append("=");
					sb.append(String.valueOf(paramObject.get(key)));
				}
			} catch (JSONException e) {
				Logger.log("BaseNativeToJsMessage",
						"Json exception occur during appendParamsToUrl");
				return url;
			}

			int queryFlag = url.indexOf("?");
			int hashFlag = url.indexOf("#");

			if (-1 == queryFlag) {
				if (-1 == hashFlag) {
					url = url + "?" + sb;
				} else {
					url = url.substring(0, hashFlag) + "?" + sb
							+ url.substring(hashFlag);
				}
			} else {
				if (-1 == hashFlag) {
					url = url + "&" + sb;
				} else {
					url = url.substring(0, hashFlag) + "&" + sb
							+ url.substring(hashFlag);
				}
			}
		}
		return url;
	}

	abstract protected String buildScript();

	abstract protected String buildUrl();

	abstract public String getName();
}
