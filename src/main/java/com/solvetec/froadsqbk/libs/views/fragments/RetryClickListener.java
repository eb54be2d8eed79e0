/*
 * Retry button of the no-network dialog. It reruns the upgrade check, and dispatch then shows that
 * result directly.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final SplashFragment owner;

    RetryClickListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.retryVersionCheck();
    }
}
