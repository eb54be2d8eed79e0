/*
 * Left button of the no-network dialog. Declining to retry exits the whole application through the
 * application singleton.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;

final class ExitClickListener implements View.OnClickListener {
    final SplashFragment owner;

    ExitClickListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        SQApplication.getInstance().exitApp();
    }
}
