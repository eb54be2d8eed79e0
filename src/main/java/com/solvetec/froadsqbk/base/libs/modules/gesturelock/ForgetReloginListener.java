/*
 * Click handler for the re-login choice of the forget dialog. It dismisses the dialog, resets the
 * gesture through the manager, opens the gesture settings web page with the activity's settings,
 * then finishes the activity.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

class ForgetReloginListener implements View.OnClickListener{

    final ValidateForgetClickListener parent;

    ForgetReloginListener(ValidateForgetClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.forgetDialog.dismiss();
        GestureLockManager manager = GestureLockManager.getInstance();
        manager.resetGesture(true);
        manager.openGestureSettingsWeb(parent.activity, parent.activity.settings);
        parent.activity.finish();
    }
}
