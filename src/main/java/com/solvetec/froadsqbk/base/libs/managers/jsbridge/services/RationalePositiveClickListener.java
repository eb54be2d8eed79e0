/*
 * Confirm-button listener for the scan rationale dialog that QrCodePermissionListener shows.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationalePositiveClickListener implements View.OnClickListener {
	final QrCodePermissionListener owner;
	final PermissionAction action;

	RationalePositiveClickListener(QrCodePermissionListener qrCodePermissionListener, PermissionAction action) {
		this.owner = qrCodePermissionListener;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// Calls proceed, where RationaleNegativeClickListener calls cancel on the same action.
		action.proceed();
	}
}
