/*
 * Runs once the delay set by ForegroundManager after a pause has passed. It marks the app as in
 * background, clears the pending slot so a later pause can schedule a new check, and notifies the
 * listeners.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * 用于延迟判断应用程序是否切换到后台的线程
 * 
 */
class BackgroundTask implements Runnable {
    final ForegroundManager manager;

    BackgroundTask(ForegroundManager manager) {
        this.manager = manager;
    }

    public void run() {
        manager.inBackground = true;
        manager.pendingBackgroundTask = null;
        manager.notifyBackground();
        Logger.log("ForegroundManager", "Application went to background");
    }
}
