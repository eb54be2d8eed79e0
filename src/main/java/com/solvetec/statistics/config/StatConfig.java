/*
 * Shared tuning values for session timeout and payload size, plus the version-status codes that
 * ConfigUtil returns.
 */
package com.solvetec.statistics.config;

public class StatConfig {

	/**
	 * 单位秒，设置session过期时间，默认5分钟
	 */
	public static long sessionTimeoutSeconds = 5 * 60;

	/***
	 * 单位byte,每个报文大小，默认4k
	 */
	public static int maxPayloadSize = 4096;

	/**
	 * Fixed at class load as 300 * 1000 = 300000; later writes to sessionTimeoutSeconds leave it
	 * unchanged.
	 */
	public static final long sessionTimeoutMillis = sessionTimeoutSeconds * 1000;

	public static int VERSION_SAME = 0;
	public static int VERSION_UNKNOWN = 1;
	public static int VERSION_CHANGED = 2;
}
