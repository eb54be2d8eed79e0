/*
 * Back-button handler of the setting screen. It ends setup through finishSetup, which runs the
 * setup callback and closes the screen without saving.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

/**
 * 手势密码设置监听
 */
class SettingBackClickListener implements View.OnClickListener
{

  final GestureLockSettingActivity activity;

  SettingBackClickListener(GestureLockSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finishSetup();
  }
}
