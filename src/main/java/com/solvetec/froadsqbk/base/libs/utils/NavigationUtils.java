package com.solvetec.froadsqbk.base.libs.utils;

import android.app.Activity;
import android.net.NetworkInfo;

import com.solvetec.froadsqbk.base.libs.SQApplication;

/**
 * 返回键处理与网络类型
 */
public class NavigationUtils {

	/**
	 * The back key goes to the page only while the activity is not finishing.
	 */
	public static boolean canHandleBack(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	/**
	 * The ConnectivityManager type of the connected network, -1 when there is none.
	 */
	public static int getNetworkType() {
		NetworkInfo info = ActivityUtil.connectedNetwork(SQApplication.getContext());
		return info != null ? info.getType() : -1;
	}
}
