/*
 * Cancel button of the update offer. Declining exits when the update is mandatory, and otherwise
 * finishes the splash.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

final class UpdateConfirmListener implements View.OnClickListener {
    final SplashFragment owner;

    UpdateConfirmListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.handleMustUpdate();
    }
}
