/*
 * Cancel-button listener for the scan rationale dialog that QrCodePermissionListener shows.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationaleNegativeClickListener implements View.OnClickListener {

	final QrCodePermissionListener owner;
	final PermissionAction action;

	RationaleNegativeClickListener(QrCodePermissionListener qrCodePermissionListener, PermissionAction action) {
		this.owner = qrCodePermissionListener;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// Calls cancel, where RationalePositiveClickListener calls proceed on the same action.
		action.cancel();
	}
}
