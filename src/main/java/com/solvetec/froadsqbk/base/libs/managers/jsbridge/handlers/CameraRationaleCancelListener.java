/*
 * Cancel button of the camera rationale dialog; calling cancel on the pending PermissionAction
 * drops the camera permission request.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class CameraRationaleCancelListener implements View.OnClickListener
{
    final TakePhotoPermissionCallback owner;
    final PermissionAction action;
    
    CameraRationaleCancelListener(TakePhotoPermissionCallback owner, PermissionAction action)
    {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void onClick(View v)
    {
        // 点击"取消"则不申请授权
        action.cancel();
    }
}
