/*
 * Cancel-button listener for the camera rationale dialog built in CameraPermissionCallback.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class CameraRationaleCancelListener implements View.OnClickListener {
	final CameraPermissionCallback owner;
	final PermissionAction action;

	CameraRationaleCancelListener(CameraPermissionCallback cameraPermissionCallback, PermissionAction permissionAction) {
		this.owner = cameraPermissionCallback;
		this.action = permissionAction;
	}

	@Override
	public void onClick(View v) {
		// Calls cancel, where CameraRationaleConfirmListener calls proceed on the same action.
		action.cancel();
	}
}
