/*
 * Click handler for the forget text on the setting screen. It builds a two-button confirm dialog
 * from string resources, attaches the cancel and confirm handlers, and shows the dialog.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;

/**
 * 手势密码忘记监听
 */
class ForgetClickListener implements View.OnClickListener
{

  final GestureLockSettingActivity activity;

  ForgetClickListener(GestureLockSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // The dialog is stored on the activity so that ForgetCancelListener, ForgetConfirmListener and
    // onDestroy can reach it later; a second click replaces the stored reference with a new
    // dialog.
    activity.forgetDialog = BaseDialogFragment.newInstance(null, activity.getString(R.string.sq_base_gesture_forget_prompt),
        activity.getString(R.string.sq_base_gesture_forget_cancel), activity.getString(R.string.sq_base_gesture_forget_relogin));
    activity.forgetDialog.setLeftClickListener(new ForgetCancelListener(this));
    activity.forgetDialog.setRightClickListener(new ForgetConfirmListener(this));

    activity.forgetDialog.show(activity.getSupportFragmentManager(), "Dialog");
  }
}
