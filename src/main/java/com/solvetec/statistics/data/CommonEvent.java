/*
 * One statistics event, made of a name and value plus an optional page id, that can be flattened
 * into a URL-encoded report string.
 */
package com.solvetec.statistics.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.digest.EmptyChecker;

/**
 * SDK统计事件
 */
public class CommonEvent {
	private long id;

	/**
	 * 事件名称
	 */
	private String eventName;

	/**
	 * 事件含义
	 */
	private String eventValue;

	private String extraInfo;

	/**
	 * Leaves extraInfo null, so toReportString adds no third field.
	 */
	public CommonEvent(String eventName, String eventValue) {
		super();
		this.eventName = eventName;
		this.eventValue = eventValue;
	}

	// 兼容自定义事件
	public CommonEvent(String eventName, String label, String pageId) {
		this(eventName, label);
		this.extraInfo = pageId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEventValue() {
		return eventValue;
	}

	public long getId() {
		return id;
	}

	/**
	 * Builds name||value, adding ||pageId only when EmptyChecker.isEmpty finds the page id
	 * non-empty, then URL-encodes the result as UTF-8. For example, name "scan" and value "ok"
	 * give "scan%7C%7Cok". If encoding throws, the empty string is returned.
	 */
	public String toReportString() {
		StringBuilder sb = new StringBuilder(this.eventName);
		sb.append("||");
		sb.append(this.eventValue);
		if (!EmptyChecker.isEmpty(extraInfo)) {
			sb.append("||");
			sb.append(this.extraInfo);
		}
		String url = "";
		try {
			url = URLEncoder.encode(sb.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.log("FSCommonEvent", "toReportDataString has exception " + e.getMessage());
		}
		return url;
	}
}
