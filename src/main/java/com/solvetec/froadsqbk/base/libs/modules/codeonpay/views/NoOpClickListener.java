package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

// No-op click listener
class NoOpClickListener implements View.OnClickListener
{
    final CodeOnPayActivity activity;

    NoOpClickListener( CodeOnPayActivity activity )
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
