/*
 * Confirm button of the call-permission rationale dialog; a click calls proceed on the pending
 * PermissionAction to resume the permission request.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

public class PermissionRationaleConfirmListener implements View.OnClickListener {

	private final PermissionAction action;
	
	public PermissionRationaleConfirmListener(PermissionAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		this.action.proceed();
	}
}
