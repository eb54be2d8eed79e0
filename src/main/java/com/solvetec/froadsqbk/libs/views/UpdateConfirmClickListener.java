/*
 * Cancel-button handler for the update dialog. It exits the app if the update is mandatory,
 * otherwise it continues to the guide or finishes the splash.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    final SplashActivity activity;

    UpdateConfirmClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleMandatoryUpdate();
    }
}
