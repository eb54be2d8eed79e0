/*
 * Negative-button listener for GpsModuleManager's location-denied alert; clicking it takes no
 * action.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {

	final GpsModuleManager manager;

	NoOpClickListener(GpsModuleManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View view) {
	}
}
