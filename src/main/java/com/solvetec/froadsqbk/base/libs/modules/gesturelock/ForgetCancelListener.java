/*
 * Left-button handler of the forget-gesture dialog. It only dismisses the dialog that
 * ForgetClickListener stored on the setting activity, so the setup step is left as it was.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

/**
 * 手势密码取消模式监听
 */
class ForgetCancelListener implements View.OnClickListener
{
  final ForgetClickListener forgetListener;

  ForgetCancelListener(ForgetClickListener forgetListener)
  {
    this.forgetListener = forgetListener;
  }

  @Override
  public void onClick(View v)
  {
    forgetListener.activity.forgetDialog.dismiss();
  }
}
