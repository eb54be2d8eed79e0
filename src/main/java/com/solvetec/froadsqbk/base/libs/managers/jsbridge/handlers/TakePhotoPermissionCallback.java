/*
 * Handles the three outcomes of the camera permission request made by TakePhotoService. A grant
 * moves on to launchCamera, which in turn asks for storage permission. A rationale shows a
 * ConfirmDialog whose two buttons continue or cancel the pending PermissionAction. A denial is
 * left to the dialog half of the CompositeHandler.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.ConfirmDialog;

class TakePhotoPermissionCallback implements EventHandler
{
    final TakePhotoService owner;
    final BaseActivity activity;

    TakePhotoPermissionCallback(TakePhotoService owner, BaseActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onDenied(DenyResult denyResult)
    {
        // 拒绝什么都不用做
        // 在CompositeHandler里面, 会加载一个拒绝弹窗
    }

    @Override
    public void onGranted(GrantResult grantResult)
    {
        // Camera access alone is not enough; launchCamera still needs storage permission before
        // the capture file can be created.
        owner.launchCamera(activity);
    }

    @Override
    public void onRationale(PermissionRationale rationale, PermissionAction permissionAction)
    {
        String title = activity.getString(R.string.sq_base_permission_rationale_camera_title);
        String message = activity.getString(R.string.sq_base_permission_rationale_camera_message);
        String cancelText = activity.getString(R.string.sq_alert_dialog_cancel);
        String confirmText = activity.getString(R.string.sq_alert_dialog_comfirm);
        // The last argument, false, is passed through to ConfirmDialog unchanged.
        ConfirmDialog dialog = new ConfirmDialog(activity, title, message, cancelText, confirmText, false);
        // Both listeners share the same PermissionAction, so only the user's choice decides
        // whether the system permission prompt appears.
        dialog.setCancelListener(new CameraRationaleCancelListener(this, permissionAction));
        dialog.setConfirmListener(new CameraRationaleConfirmListener(this, permissionAction));
        dialog.show();
    }
}
