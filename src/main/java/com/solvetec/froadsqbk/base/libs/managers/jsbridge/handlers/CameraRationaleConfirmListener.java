/*
 * Confirm button of the camera rationale dialog; calling proceed on the pending PermissionAction
 * lets the camera permission request go ahead.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class CameraRationaleConfirmListener implements View.OnClickListener
{
    final TakePhotoPermissionCallback owner;
    final PermissionAction action;
    
    CameraRationaleConfirmListener(TakePhotoPermissionCallback owner, PermissionAction action)
    {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void onClick(View v)
    {
        // 点击"确定"则申请授权
        action.proceed();
    }
}
