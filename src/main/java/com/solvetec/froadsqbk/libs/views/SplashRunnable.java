/*
 * Runnable that, when run, hands control to the splash activity's upgrade-message handling.
 */
package com.solvetec.froadsqbk.libs.views;

class SplashRunnable implements Runnable {

	final SplashActivity activity;
	
	SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.handleUpgradeMessage();
	}

}
