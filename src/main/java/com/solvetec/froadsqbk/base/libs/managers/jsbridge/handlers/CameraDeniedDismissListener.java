/*
 * Negative button of the camera-denied dialog; tapping it just closes the dialog and takes no
 * action.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

class CameraDeniedDismissListener implements View.OnClickListener
{
    final TakePhotoService owner;

    CameraDeniedDismissListener(TakePhotoService owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // 拒绝不采取任何措施
    }
}
