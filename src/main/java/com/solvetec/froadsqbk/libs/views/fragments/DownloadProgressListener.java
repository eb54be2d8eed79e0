/*
 * Progress callback for the in-app APK download. Each update is logged and then copied onto the
 * bar of the progress dialog that UpdateClickListener opened.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.widget.ProgressBar;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment;
import com.solvetec.froadsqbk.libs.tasks.ProgressCallback;

final class DownloadProgressListener implements ProgressCallback {
    final UpdateClickListener owner;
    final ProgressDialogFragment dialog;

    DownloadProgressListener(UpdateClickListener clickListener, ProgressDialogFragment progressDialog) {
        owner = clickListener;
        dialog = progressDialog;
    }

    @Override
    public void updateProgress(int progress) {
        Logger.debug("SplashFragment", "download onProgress:" + progress);
        ProgressBar pb = dialog.getProgressBar();
        // getProgressBar may return null, and those updates are then only logged rather than
        // shown.
        if (pb != null) {
            pb.setProgress(progress);
        }
    }
}
