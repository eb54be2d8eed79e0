/*
 * Wraps android.util.Log behind one static switch that is on by default. Each level writes only
 * while it is enabled, and debug and error are aliases of d and e.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.util.Log;

/**
 * 日志工具类，由配置的printlog开关控制是否输出
 */
public class Logger {

	/**
	 * Shared by every caller in the process. setEnabled changes it for all later calls.
	 */
	private static boolean sEnabled = true;

	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		if (sEnabled) Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		if (sEnabled) Log.v(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (sEnabled) Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		if (sEnabled) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (sEnabled) Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
