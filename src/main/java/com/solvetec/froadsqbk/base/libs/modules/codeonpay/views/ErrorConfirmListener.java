package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

// Confirm button of the cancelable error dialog; the dialog closes itself
class ErrorConfirmListener implements View.OnClickListener
{
    final CodeOnPayActivity activity;

    ErrorConfirmListener( CodeOnPayActivity activity )
    {
        this.activity = activity;
    }

    /**
     * The empty body makes any click on the attached view do nothing.
     */
    @Override
    public void onClick(View paramView)
    {

    }
}
