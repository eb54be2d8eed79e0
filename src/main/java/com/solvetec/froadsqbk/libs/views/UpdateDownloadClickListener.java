/*
 * Handles the OK button of SplashActivity's update dialog using the upgrade info stored by
 * dispatch. Without a market link it downloads the APK itself. A progress dialog shows the
 * download, gets updates through DownloadProgressListener, and has a cancel button that flags the
 * task. With a market link it opens that link and then applies the mandatory-update rule.
 */
package com.solvetec.froadsqbk.libs.views;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.tasks.ClearingFileDownloadTask;

class UpdateDownloadClickListener implements View.OnClickListener {
    final SplashActivity activity;

    UpdateDownloadClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // upgradeInfo must already be set. An empty market string selects the direct download.
        if (StringUtils.isEmpty(activity.upgradeInfo.getMarket())) {
            // no market link: download the apk directly
            ProgressDialogFragment pdf = ProgressDialogFragment.newInstance(null, activity.getString(R.string.button_cancel));
            String fileName = activity.upgradeInfo.getApkCachePath();
            // Uses the shared "Dialog" tag, so SplashActivity.dismissDialogFragment can close it
            // when the download finishes, fails or is cancelled.
            pdf.show(activity.getSupportFragmentManager(), "Dialog");
            DownloadProgressListener progressListener = new DownloadProgressListener(this, pdf);

            ClearingFileDownloadTask downloadTask = new ClearingFileDownloadTask(activity, fileName,
                    activity.upgradeInfo.getDownloadUrl(), activity.upgradeInfo.getApkSize(), progressListener,
                    ApkPackageModel.getApkCachePath(SQApplication.getInstance().getVersionName()));
            pdf.setRightClickListener(new DownloadCancelClickListener(this, downloadTask));

            // Since Honeycomb, execute() runs AsyncTasks one at a time, so the thread pool keeps
            // the download from queuing behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                downloadTask.execute();
            }
        } else {
            activity.openUrl(activity.upgradeInfo.getMarket());
            // The splash exits or moves on immediately after opening the link, without waiting for
            // the user to return.
            activity.handleMandatoryUpdate();
        }
    }
}
