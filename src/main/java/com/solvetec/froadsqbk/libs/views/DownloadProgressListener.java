/*
 * Passes download progress values from the file download task to the progress bar in the dialog
 * shown during the APK download.
 */
package com.solvetec.froadsqbk.libs.views;

import android.widget.ProgressBar;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment;
import com.solvetec.froadsqbk.libs.tasks.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {

    final UpdateDownloadClickListener parent;
    final ProgressDialogFragment dialog;

    DownloadProgressListener(UpdateDownloadClickListener parent, ProgressDialogFragment dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void updateProgress(int value) {
        Logger.debug("SplashActivity", "download onProgress:" + value);
        ProgressBar pb = dialog.getProgressBar();
        // getProgressBar can return null, for example before the dialog's view exists. In that
        // case this update is dropped instead of throwing, and later updates still apply.
        if (pb != null) {
            pb.setProgress(value);
        }
    }
}
