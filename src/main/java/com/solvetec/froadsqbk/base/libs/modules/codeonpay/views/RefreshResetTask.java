/*
 * Resets the refresh button image, re-enables the refresh layout so taps work again, and restores
 * the black description text. Because it touches views, it must run on the main thread.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.graphics.Color;

import com.solvetec.froadsqbk.base.libs.R;

// Restores the refresh control to its idle state
class RefreshResetTask implements Runnable
{
    final CodeOnPayActivity activity;

    RefreshResetTask( CodeOnPayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshButton.setImageResource(R.drawable.sq_code_on_pay_refresh_nomal);
        activity.refreshLayout.setEnabled(true);
        activity.refreshText.setTextColor(Color.BLACK);
        activity.refreshText.setText(activity.getResources().getString(R.string.sq_code_on_pay_refresh_description));
    }
}
