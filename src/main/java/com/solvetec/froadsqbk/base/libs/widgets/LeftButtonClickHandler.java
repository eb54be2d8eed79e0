package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Calls dismiss() on the fragment, then the leftClickListener that is current at click time.
 */
class LeftButtonClickHandler
  implements View.OnClickListener
{
  final BaseDialogFragment outerFragment;

  LeftButtonClickHandler(BaseDialogFragment outerFragment)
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
