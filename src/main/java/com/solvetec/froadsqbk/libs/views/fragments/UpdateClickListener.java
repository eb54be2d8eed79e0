/*
 * OK handler of the update offer. With no market link it downloads the APK inside the app behind a
 * cancellable progress dialog; otherwise it opens the market link and then exits or completes,
 * depending on the mandatory flag.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.tasks.ClearingFileDownloadTask;
import com.solvetec.froadsqbk.libs.tasks.ProgressCallback;

final class UpdateClickListener implements View.OnClickListener {
    final SplashFragment fragment;

    UpdateClickListener(SplashFragment splashFragment) {
        fragment = splashFragment;
    }

    @Override
    public void onClick(View v) {
        // An empty market string selects the in-app download path.
        if (StringUtils.isEmpty(fragment.upgradeInfo.getMarket())) {
            ProgressDialogFragment waitingDialog = ProgressDialogFragment.newInstance(null, fragment.getString(R.string.button_cancel));
            String cachePath = fragment.upgradeInfo.getApkCachePath();
            // Shown under the shared tag, so dismissDialogFragment can later close it when the
            // download finishes, fails or is cancelled.
            waitingDialog.showAllowStateLoss(fragment.getFragmentManager(), "DialogFragment");
            ProgressCallback callback = new DownloadProgressListener(this, waitingDialog);
            // The task receives the cache path, the download URL, the expected size, the progress
            // callback and a second path derived from the current version name.
            ClearingFileDownloadTask task = new ClearingFileDownloadTask(fragment, cachePath, fragment.upgradeInfo.getDownloadUrl(), fragment.upgradeInfo.getApkSize(), callback, ApkPackageModel.getApkCachePath(SQApplication.getInstance().getVersionName()));
            // The dialog's Cancel button only sets the task's cancel flag.
            waitingDialog.setRightClickListener(new CancelDownloadListener(this, task));
            // The pool executor lets the download run in parallel with other AsyncTasks from
            // Honeycomb on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            fragment.openUrl(fragment.upgradeInfo.getMarket());
            fragment.handleMustUpdate();
        }
    }
}
