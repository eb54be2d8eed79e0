package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Calls a() on the fragment, then the rightClickListener that is current at click time.
 */
class RightButtonClickHandler
  implements View.OnClickListener
{
  final BaseDialogFragment outerFragment;

  RightButtonClickHandler(BaseDialogFragment outerFragment)
  {
    this.outerFragment = outerFragment;
  }

  @Override
  public void onClick(View view)
  {
    this.outerFragment.a();
    this.outerFragment.rightClickListener.onClick(view);
  }
}
