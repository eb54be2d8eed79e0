/*
 * Cancels an APK download from the progress dialog's cancel button by setting the cancelled flag
 * on the download task it was built with.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

import com.solvetec.froadsqbk.libs.tasks.ClearingFileDownloadTask;

class DownloadCancelClickListener implements View.OnClickListener {

    final UpdateDownloadClickListener parent;
    final ClearingFileDownloadTask downloadTask;

    DownloadCancelClickListener(UpdateDownloadClickListener parent, ClearingFileDownloadTask downloadTask) {
        this.parent = parent;
        this.downloadTask = downloadTask;
    }

    @Override
    public void onClick(View view) {
        downloadTask.setCancelled(true);
    }
}
