/*
 * Runnable that swaps the splash screen for the web content in the owning activity. It shows the
 * web fragment, removes the splash fragment if there is one, and restyles the status bar, with an
 * optional slide animation.
 */
package com.solvetec.froadsqbk.libs.views;

import android.support.v4.app.FragmentTransaction;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.libs.R;

class SplashCommitRunnable implements Runnable {

	final SplashFragmentActivity activity;
	final boolean animate;
	
	SplashCommitRunnable(SplashFragmentActivity activity, boolean animate) {
		this.activity = activity;
		this.animate = animate;
	}
	
	@Override
	public void run() {
		// 异常：当前Activity已经被销毁后，仍然执行了commit，会触发抛出此异常。
		try {
			activity.splashState = 4;
			FragmentTransaction ft = activity.fragmentManager.beginTransaction();
			if (animate) {
				ft.setCustomAnimations(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
			}
			ft.show(activity.webFragment);
			
		    if (activity.splashFragment != null) {
		    	ft.remove(activity.splashFragment);
		    }
		    
		    ft.commitAllowingStateLoss();
		    
		    // Cleared only after the commit returns; if the commit throws, this reference stays
		    // set while the state value set above has already changed.
		    activity.splashFragment = null;
		    activity.applyBaseStatusBarStyle();
		} catch (IllegalStateException e) {
			Logger.log("SplashFragmentActivity", "current activity has been destroyed without saving state.");
		}
	}

}
