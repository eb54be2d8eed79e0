/*
 * Reacts to the scan permission request for CodeOnPayActivity. When permission is granted, it
 * opens the capture activity for a result and passes needManualInput; when it is denied, it only
 * logs a warning. If the permission layer asks for a rationale, processList shows a confirm dialog
 * whose buttons call proceed or cancel on the pending action.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.content.Intent;

import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

import java.util.List;

// 刷二维码行为回调
class ScanPermissionCallback implements Callback
{
	final CodeOnPayActivity activity;
	final boolean needManualInput;

	ScanPermissionCallback(CodeOnPayActivity activity, boolean needManualInput)
	{
		this.activity = activity;
		this.needManualInput = needManualInput;
	}

	@Override
	public void process(PermissionResult result)
	{
		if(result.isGranted())
		{
			Intent intent = new Intent();
			intent.setClass(activity, MipcaActivityCapture.class);
			// If a capture activity is already in the task, CLEAR_TOP closes the activities above
			// it instead of stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("need_maunual_input", needManualInput);
			// The scan result comes back through the activity's onActivityResult with request code
			// 100.
			activity.startActivityForResult(intent, 100);
		}
		else
		{
			Logger.warn(CodeOnPayActivity.TAG, "FFT_QRCode_Service hasn't get permission to do the operation");
		}
	}

	@Override
	public void processList(final List<PermissionRationale> list, final PermissionAction callback)
	{
		ConfirmDialog mConfirmDialog = new ConfirmDialog(activity, 
                activity.getString(R.string.sq_base_permission_rationale_scan_title), 
                activity.getString(R.string.sq_base_permission_rationale_scan_message), 
                activity.getString(R.string.sq_alert_dialog_cancel), 
                activity.getString(R.string.sq_alert_dialog_comfirm), 
                false);
		// Both buttons forward to the same PermissionAction, so each click runs exactly one of
		// proceed or cancel.
		mConfirmDialog.setConfirmListener(new RationaleConfirmListener(this, callback));
		mConfirmDialog.setCancelListener(new RationaleCancelListener(this, callback));
		mConfirmDialog.show();
	}
}
