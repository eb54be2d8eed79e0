/*
 * Passes HttpRequest progress events on to the owning FileDownloadTask and exposes that task's
 * cancelled flag to the request.
 */
package com.solvetec.froadsqbk.libs.tasks;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.libs.network.HttpRequest;

class DownloadProgressListener implements HttpRequest.HttpProgressListener {
    final FileDownloadTask task;

    DownloadProgressListener(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long downloaded, long total) {

        Logger.warn("FileDownloadTask", "Download file size: "
                + downloaded + "total size:" + total);
        // The division is done in long before the cast: 512 of 2048 bytes gives 25.
        int progress = (int) (100 * downloaded / total);
        task.publishDownloadProgress(progress);

    }

    @Override
    public boolean isCancelled() {
        // Reads the task's flag on each call, so a later setCancelled is reflected here.
        return task.cancelled;
    }

}
