/*
 * Click handler that exits the whole application through the SQApplication singleton.
 * SplashActivity attaches it to the left button of its no-network dialog.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;

class ExitAppClickListener implements View.OnClickListener {
    final SplashActivity activity;

    ExitAppClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SQApplication.getInstance().exitApp();
    }
}
