/*
 * Opens the app's system settings screen through PermissionRequestHandler when the user clicks,
 * using the activity passed in at construction.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

class PermissionSettingsClickListener implements View.OnClickListener {
	TakePhotoService activityOwner;
	private final BaseActivity activity;

	/**
	 * With this constructor activityOwner stays null.
	 */
	PermissionSettingsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	PermissionSettingsClickListener(TakePhotoService takePhotoService, BaseActivity activity) {
		this.activityOwner = takePhotoService;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is not consulted, so any view this listener is attached to does the
		// same thing.
		PermissionRequestHandler.getInstance().openAppSettings(activity);
	}
}
