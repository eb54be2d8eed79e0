/*
 * Posted one second after the timer when a downloaded splash image is on screen; it then handles
 * the upgrade result.
 */
package com.solvetec.froadsqbk.libs.views;

class SplashUpgradeCheckRunnable implements Runnable {
    final SplashActivity activity;

    SplashUpgradeCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleUpgradeMessage();
    }
}
