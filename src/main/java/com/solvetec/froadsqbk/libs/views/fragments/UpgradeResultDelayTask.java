/*
 * Posted every second while the upgrade check is still pending, re-running the result display.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

final class UpgradeResultDelayTask implements Runnable {
    final SplashFragment owner;

    UpgradeResultDelayTask(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.displayAppUpgradeResult();
    }
}
