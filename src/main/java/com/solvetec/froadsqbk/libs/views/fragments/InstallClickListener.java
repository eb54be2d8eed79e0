/*
 * OK handler of the download-finished dialog. It launches the package installer for the cached
 * APK.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

final class InstallClickListener implements View.OnClickListener {
    final SplashFragment owner;

    InstallClickListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.installApk();
    }
}
