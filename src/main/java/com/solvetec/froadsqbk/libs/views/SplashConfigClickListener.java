/*
 * Opens the server configuration screen from the splash screen with request code 1.
 * SplashActivity.onActivityResult treats that code as the signal to retry the version check.
 */
package com.solvetec.froadsqbk.libs.views;

import android.content.Intent;
import android.view.View;

class SplashConfigClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashConfigClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, ServerConfigActivity.class);
        activity.startActivityForResult(i, 1);
    }
}
