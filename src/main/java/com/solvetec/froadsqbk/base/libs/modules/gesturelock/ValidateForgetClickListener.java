/*
 * Handles a click on the validation screen's forget control by building a two-button dialog from
 * string resources, keeping it in the activity's forgetDialog field and showing it.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;

class ValidateForgetClickListener implements View.OnClickListener {

    final GestureLockValidateActivity activity;

    ValidateForgetClickListener(GestureLockValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int msgResId = R.string.sq_base_gesture_forget_prompt;
        int btnLeftResId = R.string.sq_base_gesture_forget_cancel;
        int btnRightResId = R.string.sq_base_gesture_forget_relogin;

        activity.forgetDialog = BaseDialogFragment.newInstance(null, activity.getString(msgResId), activity.getString(btnLeftResId), activity.getString(btnRightResId));
        activity.forgetDialog.setLeftClickListener(new DialogDismissListener(ValidateForgetClickListener.this));
        // The left button, with the cancel text, gets a DialogDismissListener, and the right one,
        // with the relogin text, gets a ForgetReloginListener; both listeners receive this click
        // listener.
        activity.forgetDialog.setRightClickListener(new ForgetReloginListener(ValidateForgetClickListener.this));
        // The dialog is shown through the activity's support fragment manager under the tag
        // "Dialog".
        activity.forgetDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "Dialog");
    }

}
