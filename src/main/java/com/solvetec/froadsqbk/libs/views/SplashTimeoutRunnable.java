/*
 * Runs when the splash's 2000 ms timer ends. It records that the delay has passed, then lets the
 * activity decide what comes next.
 */
package com.solvetec.froadsqbk.libs.views;

class SplashTimeoutRunnable implements Runnable {
    final SplashActivity activity;

    SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayElapsed = true;
        activity.completeSplashWaiting();
    }
}
