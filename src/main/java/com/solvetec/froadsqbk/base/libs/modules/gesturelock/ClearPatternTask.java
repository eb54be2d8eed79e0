/*
 * Runnable that GestureLockSettingActivity posts after it handles a pattern. It clears the drawn
 * pattern and turns input back on, which the activity switched off before posting.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class ClearPatternTask implements Runnable
{
  final GestureLockSettingActivity activity;

  ClearPatternTask(GestureLockSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {

    Logger.d("GestureLockSettingActivity", "clearPattern");

    activity.lockPatternView.clearPattern();
    activity.lockPatternView.enableInput();
  }
}
