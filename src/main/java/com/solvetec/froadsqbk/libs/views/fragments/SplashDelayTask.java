/*
 * Runs once the two-second minimum wait is over. It marks the wait as done, then lets the fragment
 * act on the upgrade result.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

final class SplashDelayTask implements Runnable {
    final SplashFragment owner;

    SplashDelayTask(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.splashDelayDone = true;
        owner.completeSplashWaiting();
    }
}
