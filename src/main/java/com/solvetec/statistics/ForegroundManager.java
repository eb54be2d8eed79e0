/*
 * Tracks whether the app is in the foreground by listening to each activity's pause and resume
 * through the Application's lifecycle callbacks. A pause reports the time spent since the last
 * resume and posts a BackgroundTask 500 ms later. A resume within that window cancels the task, so
 * switching quickly between activities doesn't flip the state. Only when the task actually runs
 * does inBackground become true and listeners hear onBackground. The next resume then clears the
 * flag and calls onForeground. BackgroundTask shares inBackground and pendingBackgroundTask with
 * this class and writes both of them.
 */
package com.solvetec.statistics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用前后台切换管理类
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ForegroundManager implements Application.ActivityLifecycleCallbacks {
	private static ForegroundManager instance;
	private final List<ForegroundListener> listeners = new ArrayList<ForegroundManager.ForegroundListener>();
	private final Handler handler = new Handler();
	private long resumedAt;
	/**
	 * Starts true so that the very first resume counts as coming to the foreground and notifies
	 * listeners.
	 */
	boolean inBackground = true;
	Runnable pendingBackgroundTask;

	/**
	 * 应用前后台监听接口
	 */
	public interface ForegroundListener {
		public void onForeground();

		public void onBackground();
	}

	private ForegroundManager(Application application) {
		application.registerActivityLifecycleCallbacks(this);
	}

	/**
	 * The application is used only on the first call, to register the callbacks; later calls
	 * return the same instance and ignore the argument.
	 */
	public static ForegroundManager getInstance(Application application) {
		if (instance == null) {
			instance = new ForegroundManager(application);
		}
		return instance;
	}

	/**
	 * 上报应用前台停留时长
	 */
	private void reportUsageTime() {
		// resumedAt is set at every resume, so each pause reports the stay on the screen it
		// leaves, e.g. a screen left at 10 s for one left at 25 s sends "10000" then "15000".
		long stayTime = SystemClock.elapsedRealtime() - resumedAt;
		StatisticsAgent.onEvent("employTime", String.valueOf(stayTime),null);
	}

	private void notifyForeground() {
		// A listener that throws is logged and skipped, so the remaining listeners still get
		// notified.
		for (ForegroundListener l : listeners) {
			try {
				l.onForeground();
			} catch (Exception exc) {
				Logger.log("ForegroundManager", "Listener threw exception!" + exc.getMessage());
			}
		}
	}

	final void notifyBackground() {
		for (ForegroundListener l : listeners) {
			try {
				l.onBackground();
			} catch (Exception exc) {
				Logger.log("ForegroundManager", "Listener threw exception!" + exc.getMessage());
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// only while in foreground and no background task pending
		if (!inBackground && pendingBackgroundTask == null) {
			reportUsageTime();
			// schedule backgrounding task
			pendingBackgroundTask = new BackgroundTask(this);
			handler.postDelayed(pendingBackgroundTask, 500);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (pendingBackgroundTask != null) {
			handler.removeCallbacks(pendingBackgroundTask);
			pendingBackgroundTask = null;
		}
		resumedAt = SystemClock.elapsedRealtime();
		// check if coming back from background
		if (inBackground) {
			inBackground = false;
			notifyForeground();
			Logger.log("ForegroundManager", "Application went to foreground");
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

}
