/*
 * Shows toasts from any thread. Each showToast starts a new thread that posts display work to
 * mainHandler. There one shared currentToast is reused under toastLock, taking the new text and
 * duration instead of a new toast being stacked.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, int resId){
		showToast(context,resId,Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, int resId,int length){
		new Thread(new ToastResIdTask(resId,length,context)).start();
	}
	
	public static void showToast(Context context, String text){
		showToast(context,text,Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, String text,int length){
		new Thread(new ToastTextTask(text,length,context)).start();
	}

	static Handler mainHandler = new Handler(Looper.getMainLooper());
	static Toast currentToast = null;
	static Object toastLock = new Object();
}
