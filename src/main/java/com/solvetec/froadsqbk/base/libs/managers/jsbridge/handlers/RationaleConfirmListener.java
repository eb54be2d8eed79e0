package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationaleConfirmListener implements android.view.View.OnClickListener {

	final QrCodePermissionCallback owner;
	final PermissionAction callback;

	RationaleConfirmListener(QrCodePermissionCallback owner, PermissionAction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.proceed();
	}
}
