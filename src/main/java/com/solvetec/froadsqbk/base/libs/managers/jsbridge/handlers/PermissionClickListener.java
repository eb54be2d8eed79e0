/*
 * Button listener that cancels the pending PermissionAction it was built with, so the permission
 * request does not go ahead.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;

class PermissionClickListener implements View.OnClickListener
{
    final QrCodePermissionCallback owner;
    final PermissionAction action;
    
    PermissionClickListener(QrCodePermissionCallback owner, PermissionAction action)
    {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void onClick(View v)
    {
        action.cancel();
    }
}
