/*
 * Confirm button of the scan rationale dialog built in ScanPermissionCallback.processList; a click
 * calls proceed on the PermissionAction that came with the rationale list.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class RationaleConfirmListener implements View.OnClickListener
{
	final ScanPermissionCallback parent;
	final PermissionAction callback;

	RationaleConfirmListener(ScanPermissionCallback parent, PermissionAction callback)
	{
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public void onClick(View view)
	{
		callback.proceed();
	}
}
