package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Calls dismiss() on the fragment, then the rightClickListener that is current at click time.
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
    this.outerFragment.dismiss();
    this.outerFragment.rightClickListener.onClick(view);
  }
}
