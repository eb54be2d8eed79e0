/*
 * Cancel-button listener for the location rationale dialog. A click calls cancel on the
 * PermissionAction that LocationPermissionCallback.processList received.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class LocationRationaleCancelListener implements android.view.View.OnClickListener {

	final LocationPermissionCallback owner;
	final PermissionAction callback;

	LocationRationaleCancelListener(LocationPermissionCallback owner, PermissionAction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.cancel();
	}
}
