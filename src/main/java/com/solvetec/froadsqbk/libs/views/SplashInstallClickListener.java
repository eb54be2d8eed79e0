/*
 * Install-button handler for the download-finished dialog; it hands the cached APK to the system
 * installer through SplashActivity.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class SplashInstallClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashInstallClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.installDownloadedApk();
    }
}
