package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class PermissionClickListener implements View.OnClickListener
{
    final QrCodePermissionCallback owner;
    final PermissionAction listener;
    
    PermissionClickListener(QrCodePermissionCallback owner, PermissionAction listener)
    {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v)
    {
        listener.cancel();
    }
}
