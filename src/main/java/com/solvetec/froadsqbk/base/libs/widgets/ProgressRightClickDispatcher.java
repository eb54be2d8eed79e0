package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Attached by setRightClickListener once the view exists. It calls dismiss() before rightClickListener.
 */
class ProgressRightClickDispatcher
  implements View.OnClickListener
{
  final ProgressDialogFragment outerFragment;

  ProgressRightClickDispatcher(ProgressDialogFragment outerFragment)
  {
    this.outerFragment = outerFragment;
  }

  @Override
  public void onClick(View view)
  {
    this.outerFragment.dismiss();
    this.outerFragment.rightClickListener.onClick(view);
  }
}
