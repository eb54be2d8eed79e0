/*
 * Reads the screen size in pixels from the context's display metrics, and sets brightness on one
 * activity's window through its layout attributes rather than through the system setting.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕尺寸与亮度工具类
 */
public class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Sets the brightness of this activity's window, 0-255 as in Settings.System.SCREEN_BRIGHTNESS.
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Window brightness is a fraction from 0 to 1, so 255 gives 1.0 and 128 gives about 0.5.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static void resetScreenBrightness(Activity activity, int brightness) {
		// Only delegates, so the caller passes the value to restore.
		setScreenBrightness(activity, brightness);
	}
}
