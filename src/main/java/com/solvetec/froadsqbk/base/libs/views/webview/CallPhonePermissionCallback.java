/*
 * Receives the outcome of a CALL_PHONE permission request made for one tel: URL from
 * WebViewFragment. On grant it checks the permission again and opens the URL. On rationale it
 * shows a confirm dialog whose buttons either cancel the pending permission action or go on with
 * it. A denial does nothing here.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.PermissionRationaleConfirmListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

class CallPhonePermissionCallback implements EventHandler {
	
	final WebViewFragment fragment;
	/**
	 * The tel: URL passed to showCallPhoneDialog, opened with ACTION_VIEW once the permission is
	 * held.
	 */
	final String phoneUrl;
	
	CallPhonePermissionCallback(WebViewFragment f, String url) {
		fragment = f;
		phoneUrl = url;
	}

	@Override
	public void onDenied(DenyResult result) {
	}

	@Override
	public void onGranted(GrantResult result) {
		// The system is asked again before dialing, so a grant result alone never starts the call.
		if (ActivityCompat.checkSelfPermission(fragment.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl));
			fragment.startActivity(intent);
		}
	}

	@Override
	public void onRationale(PermissionRationale rationale, PermissionAction action) {
		// Cancel reaches action.cancel() through PermissionCancelListener, and confirm goes to
		// PermissionRationaleConfirmListener with the same action.
		final ConfirmDialog confirmDlg = new ConfirmDialog(fragment.context,
				fragment.getString(R.string.sq_base_permission_rationale_callphone_title),
				fragment.getString(R.string.sq_base_permission_rationale_callphone_message),
        		fragment.getString(R.string.sq_alert_dialog_cancel), fragment.getString(R.string.sq_alert_dialog_comfirm),false);
        confirmDlg.setCancelListener(new PermissionCancelListener(this, action));
        confirmDlg
        .setConfirmListener(new PermissionRationaleConfirmListener(action));
        confirmDlg.show();
	}

}
