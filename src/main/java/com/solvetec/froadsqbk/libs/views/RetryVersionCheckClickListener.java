/*
 * Retry-button handler that reruns SplashActivity's version check. Because the retry flag is then
 * set, the new result is shown as soon as it arrives.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class RetryVersionCheckClickListener implements View.OnClickListener {
    final SplashActivity activity;

    RetryVersionCheckClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retryVersionCheck();
    }
}
