package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Attached by setLeftClickListener when the view already exists. It calls dismiss() first.
 */
class LeftClickDispatcher
  implements View.OnClickListener
{
  final BaseDialogFragment outerFragment;

  LeftClickDispatcher(BaseDialogFragment outerFragment)
  {
    this.outerFragment = outerFragment;
  }

  @Override
  public void onClick(View view)
  {
    this.outerFragment.dismiss();
    this.outerFragment.leftClickListener.onClick(view);
  }
}
