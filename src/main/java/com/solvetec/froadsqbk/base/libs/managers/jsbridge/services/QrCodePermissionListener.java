/*
 * Handles the camera permission result for QrCodeScanService. On a grant, it registers the service
 * as the JsBridge callback and starts the capture activity for result, passing the page's
 * parameters. On refusal it only logs. When a rationale is needed, it shows a confirm dialog whose
 * buttons proceed with or cancel the pending action.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.model.CaptureActivityHolder;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

import java.util.List;
import java.util.Map;

class QrCodePermissionListener implements Callback {

	final QrCodeScanService service;
	/** 外部传入activity */
	final BaseActivity activity;
	/** 是否需要手动输入 */
	final boolean needManualInput;
	final Map<String, String> params;

	QrCodePermissionListener(QrCodeScanService service, BaseActivity activity, boolean needManualInput, Map<String, String> params) {
		this.service = service;
		this.activity = activity;
		this.needManualInput = needManualInput;
		this.params = params;
    }

	@Override
	public void process(PermissionResult result) {
		if (result.isGranted()) {
			// Set before startActivityForResult, so JsBridge holds this service as its callback
			// while the scanner runs.
			JsBridge.getInstance().setCallback(service);
			Intent intent = new Intent();
			intent.setClass(activity, CaptureActivityHolder.getCaptureClass());
			// If the capture activity is already in the task, the activities above that instance
			// are cleared rather than stacking another copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The receiving activity must read this exact key string, spelled as written here.
			intent.putExtra("need_maunual_input", needManualInput);
			// params must not be null. Missing keys pass null extras.
			intent.putExtra("receiptMoney", params.get("receiptMoney"));
			intent.putExtra("title", params.get("title"));
			intent.putExtra("backBtn", params.get("backBtn"));
			intent.putExtra("bottomLeftBtn", params.get("bottomLeftBtn"));
			intent.putExtra("bottomRightBtn", params.get("bottomRightBtn"));
			// Request code 100 identifies this launch in the activity's onActivityResult.
			activity.startActivityForResult(intent, 100);
		} else {
			// No result is sent to the page when permission is refused.
			Logger.error("FFTQRCodeService", "FFT_QRCode_Service hasn't get permission to do the operation");
		}
	}

	@Override
	public void processList(List<PermissionRationale> rationales, PermissionAction action) {
		ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.sq_base_permission_rationale_scan_title),
				activity.getString(R.string.sq_base_permission_rationale_scan_message),
				activity.getString(R.string.sq_alert_dialog_cancel),
				activity.getString(R.string.sq_alert_dialog_comfirm),
				false);
		dialog.setConfirmListener(new RationalePositiveClickListener(this, action));
		dialog.setCancelListener(new RationaleNegativeClickListener(this, action));
		dialog.show();
	}
}
