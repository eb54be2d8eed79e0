package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * Calls dismiss() on the fragment, then the leftClickListener that is current at click time.
 */
class ProgressLeftClickHandler
  implements View.OnClickListener
{
  final ProgressDialogFragment outerFragment;

  ProgressLeftClickHandler(ProgressDialogFragment outerFragment)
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
