/*
 * Receives the camera permission outcome for TakePhotoService. A grant moves on to
 * postTakePhotoTask, which asks for storage permission next. A denial is ignored here. A rationale
 * shows a confirm dialog whose buttons proceed with or cancel the same PermissionAction.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

class CameraPermissionCallback implements EventHandler {
	final TakePhotoService owner;
	final BaseActivity activity;

	CameraPermissionCallback(TakePhotoService takePhotoService, BaseActivity activity) {
		this.owner = takePhotoService;
		this.activity = activity;
	}

	@Override
	public void onDenied(DenyResult denyResult) {
		// 不做任何处理
	}

	@Override
	public void onGranted(GrantResult grantResult) {
		owner.postTakePhotoTask(activity);
	}

	@Override
	public void onRationale(PermissionRationale permissionRationale, PermissionAction permissionAction) {
		// 弹窗提示
		ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.sq_base_permission_rationale_camera_title),
				activity.getString(R.string.sq_base_permission_rationale_camera_message),
				activity.getString(R.string.sq_alert_dialog_cancel),
				activity.getString(R.string.sq_alert_dialog_comfirm),
				false);
		// Confirm calls proceed and cancel calls cancel on the PermissionAction passed to this
		// method.
		dialog.setConfirmListener(new CameraRationaleConfirmListener(this, permissionAction));
		dialog.setCancelListener(new CameraRationaleCancelListener(this, permissionAction));
		dialog.show();

	}
}
