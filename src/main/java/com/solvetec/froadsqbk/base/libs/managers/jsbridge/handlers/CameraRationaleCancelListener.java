package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class CameraRationaleCancelListener implements View.OnClickListener
{
    final TakePhotoPermissionCallback owner;
    final PermissionAction listener;
    
    CameraRationaleCancelListener(TakePhotoPermissionCallback owner, PermissionAction listener)
    {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v)
    {
        // 点击"取消"则不申请授权
        listener.cancel();
    }
}
