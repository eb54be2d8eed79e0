/*
 * Click handler for a confirm button of a dialog on the gesture validation screen. It dismisses
 * the given dialog, opens the gesture settings web page through the manager with the activity's
 * settings, then finishes the activity.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;

class LogoutConfirmListener implements View.OnClickListener{

    final GestureLockValidateActivity activity;
    final BaseDialogFragment dialog;
    final GestureLockManager manager;

    LogoutConfirmListener(GestureLockValidateActivity activity, BaseDialogFragment dialog, GestureLockManager manager){
        this.activity = activity;
        this.dialog = dialog;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        manager.openGestureSettingsWeb(activity, activity.settings);
        activity.finish();
    }

}
