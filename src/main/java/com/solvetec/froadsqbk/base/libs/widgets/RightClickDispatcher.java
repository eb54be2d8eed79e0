package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Attached by setRightClickListener when the view already exists. It calls dismiss() first, then
 * rightClickListener.
 */
class RightClickDispatcher
  implements View.OnClickListener
{
  final BaseDialogFragment outerFragment;

  RightClickDispatcher(BaseDialogFragment outerFragment)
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
