/*
 * Cancel button of the call-permission rationale dialog; a click calls cancel on the pending
 * PermissionAction passed in by the permission module.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class PermissionRationaleCancelListener implements View.OnClickListener {

	private final PermissionAction action;
	
	PermissionRationaleCancelListener(PermissionAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		action.cancel();
	}
}
