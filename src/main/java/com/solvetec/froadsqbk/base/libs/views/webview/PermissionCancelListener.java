/*
 * Click handler for the rationale dialog's cancel button; it cancels the pending permission
 * action, and it keeps the callback that created it without using it.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class PermissionCancelListener implements View.OnClickListener {

	final CallPhonePermissionCallback parent;
	final PermissionAction action;

	PermissionCancelListener(CallPhonePermissionCallback p, PermissionAction a) {
		parent = p;
		action = a;
	}
	
	@Override
	public void onClick(View v) {
		action.cancel();
	}

}
