/*
 * Holds one cached crash-log row: its database id and its stored text.
 */
package com.solvetec.statistics.data;

/**
 * 错误日志
 */
public class ErrorLog {
	private long id;
	private String data;

	public ErrorLog(long id, String data) {
		super();
		this.id = id;
		this.data = data;
	}

	public long getId() {
		return id;
	}

	public String getData() {
		return data;
	}

}
