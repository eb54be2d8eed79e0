/*
 * Receives the outcome of the CALL_PHONE permission request that CallPhoneHandler makes for one
 * number. On grant it dials the number directly with ACTION_CALL. When a rationale is due it shows
 * a confirm dialog whose buttons resume or cancel the pending permission action. A denial is
 * ignored here.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

class CallPhonePermissionListener implements EventHandler 
{
	private final BaseActivity activity;
	private final String phoneNumber;
	
	CallPhonePermissionListener(BaseActivity activity, String phoneNumber)
	{
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void onGranted(GrantResult msg)
	{
		// The permission is checked again before starting, because ACTION_CALL needs CALL_PHONE to
		// be held at the moment the intent is started.
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			activity.startActivity(intent);
		}
	}
	
	@Override
	public void onRationale(PermissionRationale rationale, PermissionAction action) 
	{
		// Cancel is wired to PermissionAction.cancel and confirm to proceed, so the user's choice
		// in this dialog decides whether the request goes on.
		ConfirmDialog dialog = new ConfirmDialog(activity,
				activity.getString(R.string.sq_base_permission_rationale_callphone_title),
	    		activity.getString(R.string.sq_base_permission_rationale_callphone_message), 
	    		activity.getString(R.string.sq_alert_dialog_cancel), 
	    		activity.getString(R.string.sq_alert_dialog_comfirm), false);
		dialog.setConfirmListener(new PermissionRationaleConfirmListener(action));
		dialog.setCancelListener(new PermissionRationaleCancelListener(action));
		dialog.show();
	}
	
	/**
	 * Nothing happens here on denial; CallPhoneHandler pairs this listener with its own denied
	 * dialog.
	 */
	@Override
	public void onDenied(DenyResult msg) {
	}
}
