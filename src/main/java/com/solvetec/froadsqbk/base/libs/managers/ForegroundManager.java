/*
 * Tracks whether the application is in the foreground through activity lifecycle callbacks and
 * tells the registered listeners about each change. A pause schedules a BackgroundTask 500 ms
 * later on this manager's handler, and a resume within that window cancels it, so moving from one
 * activity to another is not reported as going to background. The fields inBackground and
 * pendingBackgroundTask are shared with BackgroundTask, which sets them when the delayed check
 * fires. The single instance registers itself with the Application in its constructor.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序前后台切换模块管理器类
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ForegroundManager implements Application.ActivityLifecycleCallbacks {

    private static ForegroundManager instance;

    /**
     * The Application argument is used only on the first call; later calls return the existing
     * instance whatever is passed.
     */
    public static ForegroundManager getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundManager(application);
        }
        return instance;
    }

    private final List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();

    /**
     * Bound to the looper of the thread that creates the manager; delayed background checks and
     * post() run there.
     */
    private final Handler handler = new Handler();
    /**
     * Starts true so that the first resumed activity produces a foreground notification.
     */
    boolean inBackground = true;

    /**
     * Non-null only while a background check is waiting, which lets onActivityPaused avoid
     * scheduling twice and lets onActivityResumed cancel it.
     */
    Runnable pendingBackgroundTask;

    /**
     * 前后台事件监听接口类
     */
    public interface ForegroundListener {
        public void onBecameForeground();

        public void onBecameBackground();
    }

    /**
     * 构造方法类
     * 
     * @param application
     */
    private ForegroundManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 切换前台
     */
    private void notifyForeground() {
        // Each listener's exception is caught and logged so that one failing listener does not
        // stop the rest from being notified.
        for (ForegroundListener l : listeners) {
            try {
                l.onBecameForeground();
            } catch (Exception ex) {
                Logger.log("ForegroundManager", "Listener threw exception!" + ex.getMessage());
            }
        }
    }

    /**
     * 切换后台
     */
    final void notifyBackground() {
        // Package-private because BackgroundTask calls it; listener exceptions are handled the
        // same way as in notifyForeground.
        for (ForegroundListener l : listeners) {
            try {
                l.onBecameBackground();
            } catch (Exception ex) {
                Logger.log("ForegroundManager", "Listener threw exception!" + ex.getMessage());
            }
        }
    }

    /**
     * 增加消息监听
     * 
     * @param listener
     */
    public void addListener(ForegroundListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and listeners cannot
        // be removed.
        listeners.add(listener);
    }

    public void post(Runnable r) {
        // Runs r later on the manager's handler thread.
        handler.post(r);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {
        // Schedules a check only when in foreground with none pending; for example, a pause at t=0
        // reports background at t=500 ms unless a resume comes first.
        if (!inBackground && pendingBackgroundTask == null) {
            pendingBackgroundTask = new BackgroundTask(this);
            handler.postDelayed(pendingBackgroundTask, 500);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (pendingBackgroundTask != null) {
            // Cancelling the pending check stops a quick pause and resume, as when switching
            // activities, from being reported as background.
            handler.removeCallbacks(pendingBackgroundTask);
            pendingBackgroundTask = null;
        }

        // Listeners are told only on the change from background to foreground, not on every
        // resume.
        if (inBackground) {
            inBackground = false;
            notifyForeground();
            Logger.log("ForegroundManager", "Application went to foreground");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity)
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }
}
