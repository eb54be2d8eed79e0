/*
 * Static wrappers over android.util.Log that print only after setDebug(true); the flag starts out
 * false.
 */
package com.solvetec.statistics;

import android.util.Log;

/**
 * 统计模块日志，由StatisticsAgent.init的debug开关控制是否输出
 */
public class Logger {

	private static boolean sDebug;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		if (sDebug) Log.v(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (sDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (sDebug) Log.e(tag, String.valueOf(msg));
	}
}
