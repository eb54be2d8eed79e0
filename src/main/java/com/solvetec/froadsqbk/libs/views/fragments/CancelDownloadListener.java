/*
 * Click handler for the Cancel button of the APK download progress dialog. It only raises the
 * download task's cancel flag.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

import com.solvetec.froadsqbk.libs.tasks.ClearingFileDownloadTask;

final class CancelDownloadListener implements View.OnClickListener {
    final UpdateClickListener owner;
    final ClearingFileDownloadTask task;

    CancelDownloadListener(UpdateClickListener clickListener, ClearingFileDownloadTask downloadTask) {
        owner = clickListener;
        task = downloadTask;
    }

    @Override
    public void onClick(View v) {
        task.setCancelled(true);
    }
}
