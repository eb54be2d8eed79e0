package com.solvetec.froadsqbk.base.libs.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 将请求参数（JSON对象文本）解析为键值表
 */
public class UrlParams {

	/**
	 * Each value comes back as text; a nested object or array as its JSON text. Null or text that is
	 * not a JSON object gives an empty map.
	 */
	public static Map<String, String> parse(String params) {
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtils.isEmpty(params)) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(params);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, String.valueOf(json.get(key)));
			}
		} catch (JSONException e) {
			Logger.e("UrlParams", "parse JSONException: " + e.getMessage());
		}
		return map;
	}
}
