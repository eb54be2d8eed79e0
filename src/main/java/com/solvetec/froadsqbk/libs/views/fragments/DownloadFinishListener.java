/*
 * Cancel handler of the download-finished dialog. Declining installation exits the app if the
 * update is mandatory, and otherwise completes the splash.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

final class DownloadFinishListener implements View.OnClickListener {
    final SplashFragment owner;

    DownloadFinishListener(SplashFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.handleMustUpdate();
    }
}
