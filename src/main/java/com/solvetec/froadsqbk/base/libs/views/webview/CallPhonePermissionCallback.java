package com.solvetec.froadsqbk.base.libs.views.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.result.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.result.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.result.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.permission.result.handler.PermissionCallback;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

class CallPhonePermissionCallback implements PermissionCallback {
	
	final WebViewFragment fragment;
	final String phoneUrl;
	
	CallPhonePermissionCallback(WebViewFragment f, String url) {
		fragment = f;
		phoneUrl = url;
	}

	@Override
	public void process(DenyResult result) {
	}

	@Override
	public void processMessage(GrantResult result) {
		if (ActivityCompat.checkSelfPermission(fragment.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneUrl));
			fragment.startActivity(intent);
		}
	}

	@Override
	public void processList(PermissionRationale result, PermissionAction action) {
		final ConfirmDialog confirmDlg = new ConfirmDialog(fragment.context,
				fragment.a(R.string.sq_base_permission_rationale_callphone_title),
				fragment.a(R.string.sq_base_permission_rationale_callphone_message),
        		fragment.a(R.string.sq_alert_dialog_cancel), fragment.a(R.string.sq_alert_dialog_comfirm),false);
        confirmDlg.setCancelListener(new PermissionCancelListener(this, action));
        confirmDlg
        .setConfirmListener(new PermissionConfirmListener(this, action));
        confirmDlg.show();
	}

}
