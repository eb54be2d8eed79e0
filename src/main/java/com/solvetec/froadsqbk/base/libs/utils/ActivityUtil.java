/*
 * Checks connectivity before a page sends a request. connectedNetwork asks ConnectivityManager for
 * the active network and returns it only while it is connected, giving null otherwise, and
 * isNetworkConnected tests that result.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 页面执行网络请求前的检查
 */
public class ActivityUtil {

	public static boolean isNetworkConnected(Context context) {
		return connectedNetwork(context) != null;
	}

	/**
	 * The connected network, null when there is none.
	 */
	static NetworkInfo connectedNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}
}
