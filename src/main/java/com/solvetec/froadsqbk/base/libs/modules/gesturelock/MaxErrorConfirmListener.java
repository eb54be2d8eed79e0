package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;

/**
 * 手势密码错误处理监听
 */
class MaxErrorConfirmListener implements View.OnClickListener
{

  final GestureLockSettingActivity activity;
  final BaseDialogFragment dialog;
  final GestureLockManager manager;

  MaxErrorConfirmListener(GestureLockSettingActivity activity, BaseDialogFragment dialog, GestureLockManager manager)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.manager = manager;
  }

  @Override
  public void onClick(View v)
  {
    dialog.dismiss();
    manager.openGestureSettingsWeb(activity, activity.settings);
    // The callback reports the end of setup, then is cleared. The gesture was already reset
    // before this dialog was shown.
    manager.getSetupCallback().run();
    manager.setSetupCallback(null);
    activity.finish();
  }
}
