/*
 * Positive button of the camera-denied dialog; it asks PermissionRequestHandler to open this app's
 * settings page for the stored activity, so the user can grant the permission there.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

class OpenSettingsClickListener implements View.OnClickListener
{
    final TakePhotoService owner;
    final BaseActivity activity;
    
    OpenSettingsClickListener(TakePhotoService owner, BaseActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        PermissionRequestHandler.getInstance().openAppSettings(activity);
    }
}
