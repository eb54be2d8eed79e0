/*
 * Posted 100 ms after the wait when a fresh splash image was applied, then shows the upgrade
 * result.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

final class UpgradeResultTask implements Runnable {
    final SplashFragment owner;

    UpgradeResultTask(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.displayAppUpgradeResult();
    }
}
