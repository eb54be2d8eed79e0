/*
 * Finds resources by type and name in the running app's package, so this library can reach app
 * resources such as the name, the icon or the splash background without compiling against them.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;

/**
 * 按名称查找应用包中的资源，基础库不依赖应用的R类
 */
public class ResourceUtils {

	/**
	 * Looks the resource up in the app package; 0 when there is none.
	 */
	public static int getResId(Context context, String type, String name) {
		// getIdentifier returns 0 when no resource matches, and callers must check for that.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getAppNameResId(Context context) {
		return getResId(context, "string", "app_name");
	}

	public static int getAppIconResId(Context context) {
		return getResId(context, "drawable", "icon");
	}

	public static int getSplashBackgroundRes(Context context) {
		return getResId(context, "drawable", "sq_splash_bg");
	}
}
