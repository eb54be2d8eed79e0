/*
 * Confirm handler of the forget dialog. It dismisses the dialog, resets the stored gesture for the
 * current account, opens the gesture settings web page and closes the setting screen.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

/**
 * 手势密码忘记密码
 */
class ForgetConfirmListener implements View.OnClickListener
{
  final ForgetClickListener forgetListener;

  ForgetConfirmListener(ForgetClickListener forgetClickListener)
  {
    this.forgetListener = forgetClickListener;
  }

  @Override
  public void onClick(View v)
  {
    forgetListener.activity.forgetDialog.dismiss();
    GestureLockManager manager = GestureLockManager.getInstance();
    manager.resetGesture(true);
    manager.openGestureSettingsWeb(forgetListener.activity, forgetListener.activity.settings);
    forgetListener.activity.finish();
  }
}
