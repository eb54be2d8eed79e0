package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

class PermissionSettingsClickListener implements View.OnClickListener {

	private final BaseActivity activity;

	PermissionSettingsClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PermissionRequestHandler.getInstance().openAppSettings(activity);
	}
}
