/*
 * Acts on the result of the camera and flashlight permission request made by QrCodeAction. On a
 * grant it sets the action as the JsBridge callback and starts the capture activity for a result,
 * passing the manual-input flag and the page parameters as extras. On a denial it only logs. When
 * the permission layer asks for a rationale, it shows a confirm dialog whose buttons act on the
 * pending PermissionAction.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.model.CaptureActivityHolder;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

import java.util.List;
import java.util.Map;

class QrCodePermissionCallback implements Callback {

	final QrCodeAction owner;
	final BaseActivity activity;
	final boolean needManualInput;
	/**
	 * Parameters parsed from the page's data string; a key the page left out is put into the
	 * intent as a null extra.
	 */
	final Map<String, String> params;

	QrCodePermissionCallback(QrCodeAction owner, BaseActivity activity, boolean needManualInput, Map<String, String> params) {
		this.owner = owner;
		this.activity = activity;
		this.needManualInput = needManualInput;
		this.params = params;
	}

	@Override
	public void process(PermissionResult result) {
		if(result.isGranted()) {
			// Set before launching, so JsBridge holds the scan request while the capture screen is
			// open.
			JsBridge.getInstance().setCallback(owner);
			Intent intent = new Intent();

			intent.setClass(activity, CaptureActivityHolder.getCaptureClass());
			// FLAG_ACTIVITY_CLEAR_TOP reuses a capture activity already in the task and finishes
			// those above it, instead of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The capture activity must read this exact key to get the flag.
			intent.putExtra("need_maunual_input", needManualInput);
			intent.putExtra("receiptMoney", params.get("receiptMoney"));
			intent.putExtra("title", params.get("title"));
			intent.putExtra("backBtn", params.get("backBtn"));
			intent.putExtra("bottomLeftBtn", params.get("bottomLeftBtn"));
			intent.putExtra("bottomRightBtn", params.get("bottomRightBtn"));

			// 100 is the request code that comes back with the scan result.
			activity.startActivityForResult(intent, 100);
		} else {
			Logger.error("SqQRCodeService", "SqQRCodeService hasn\'t get permission to do the operation");
		}

	}

	@Override
	public void processList(List<PermissionRationale> rationales, PermissionAction action) {
		ConfirmDialog dialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.sq_base_permission_rationale_scan_title), this.activity.getString(R.string.sq_base_permission_rationale_scan_message), this.activity.getString(R.string.sq_alert_dialog_cancel), this.activity.getString(R.string.sq_alert_dialog_comfirm), false);
		// The confirm button proceeds with the permission request; the cancel button gets a
		// PermissionClickListener built from the same action.
		dialog.setConfirmListener(new RationaleConfirmListener(this, action));
		dialog.setCancelListener(new PermissionClickListener(this, action));
		dialog.show();
	}
}
