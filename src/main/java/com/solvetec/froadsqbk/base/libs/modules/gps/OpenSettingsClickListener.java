/*
 * Positive-button listener for GpsModuleManager's location-denied alert. A click asks
 * PermissionRequestHandler to open this app's settings screen, using the activity stored at
 * construction.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

class OpenSettingsClickListener implements android.view.View.OnClickListener {

	final GpsModuleManager manager;
	final BaseActivity activity;

	OpenSettingsClickListener(GpsModuleManager manager, BaseActivity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PermissionRequestHandler.openAppSettings(this.activity);
	}
}
