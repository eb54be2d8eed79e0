/*
 * Click handler that passes every click on its view to the splash activity's mandatory-update
 * handling.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class SplashClickListener implements View.OnClickListener {

	final SplashActivity activity;
	
	SplashClickListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.handleMandatoryUpdate();
	}


}
