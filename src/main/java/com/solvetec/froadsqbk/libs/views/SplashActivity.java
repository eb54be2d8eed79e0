/*
 * Drives the splash screen. It starts an app-upgrade check and a splash-image check in parallel,
 * plus a 2000 ms timer. The tasks report through dispatch, which records flags, the upgrade
 * message and the upgrade info. The timer calls completeSplashWaiting, which leads to
 * handleUpgradeMessage. That method picks a dialog (no network, update available, already
 * downloaded) or moves on to the guide or finishes. Dialog buttons are separate listener classes
 * that call back into this activity's package-private methods and fields. Every dialog shares the
 * fragment tag "Dialog", so dismissDialogFragment can close whichever one is open.
 */
package com.solvetec.froadsqbk.libs.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.constants.SplashConstants;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.tasks.CheckAppUpgradeTask;
import com.solvetec.froadsqbk.libs.tasks.CheckSplashTask;

import java.io.File;
import java.text.DecimalFormat;

public class SplashActivity extends BaseActivity implements ActionCallback {

    /**
     * Package-private so SplashTimeoutRunnable can set it when the timer fires. After that, a
     * splash image that finishes downloading no longer changes the background.
     */
    boolean delayElapsed = false;
    /**
     * True once the splash-image task reports any final outcome, whether success, no update, no
     * network or download failure.
     */
    private boolean splashReady = false;
    /**
     * True only when a downloaded splash image was applied before the timer fired. Together with
     * splashReady, it adds one extra second before the upgrade result is handled.
     */
    private boolean backgroundLoaded = false;
    // version check
    private boolean appVersionChecked = false;
    /**
     * Set by retryVersionCheck. Once true, dispatch handles a new version-check result
     * immediately, because the timer that normally leads there has already fired.
     */
    private boolean versionCheckRetried = false;
    /**
     * Read by the update listeners for the market link, download URL, size and cache path. It is
     * set only when a version-check message carries a non-null result.
     */
    ApkPackageModel upgradeInfo;
    /**
     * Last version-check message received by dispatch, matched by exact string in
     * handleUpgradeMessage. It is null before any result and again right after a retry starts.
     */
    private String upgradeMessage;
    // Views
    private RelativeLayout splashLayout;
    private Button configButton;

    /**
     * Opens the given url with a view intent.
     *
     * @param anUrl the url to open
     */
    final void openUrl(final String anUrl) {
        Intent browseIntent = new Intent();
        browseIntent.setAction(Intent.ACTION_VIEW);
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        browseIntent.setData(Uri.parse(anUrl));

        this.startActivity(browseIntent);
    }

    private void startSplashTasks() {
        // start both tasks at the same time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Since Honeycomb, plain execute() runs AsyncTasks one at a time, so the shared thread
            // pool lets the two checks overlap.
            new CheckAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new CheckSplashTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CheckAppUpgradeTask(this).execute();
            new CheckSplashTask(this).execute();
        }
        // start timer.
        eventListener.postDelayed(new SplashTimeoutRunnable(this), 2000);
    }

    /**
     * Clears the previous result before starting a new upgrade task, so the failed attempt's
     * message cannot be shown again. Setting versionCheckRetried makes dispatch show the new
     * result on arrival. It is called from the retry button and after returning from the server
     * configuration screen.
     */
    final void retryVersionCheck() {
        Logger.debug("SplashActivity", "retryAppVersionCheckTask");
        versionCheckRetried = true;
        appVersionChecked = false;
        upgradeMessage = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CheckAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CheckAppUpgradeTask(this).execute();
        }
    }

    /**
     * Runs when the timer fires. If a downloaded splash image is on screen (splashReady and
     * backgroundLoaded both true), it leaves it visible for one more second through
     * SplashUpgradeCheckRunnable. Otherwise it handles the upgrade result at once.
     */
    final void completeSplashWaiting() {
        Logger.debug("SplashActivity", "completeSplashWaiting : splash-" + this.splashReady + ";app version checked: " + this.appVersionChecked);
        if (splashReady && backgroundLoaded) {
            // Start display message after splash timed-out, wait for 1 sec.
            eventListener.postDelayed(new SplashUpgradeCheckRunnable(this), 1000);
        } else {
            handleUpgradeMessage();
        }
    }

    /**
     * Acts only once dispatch has stored a version-check result; until then it posts a
     * SplashRunnable one second later. Each branch matches one of the exact message strings that
     * dispatch stores in upgradeMessage.
     */
    final void handleUpgradeMessage() {
        if (appVersionChecked) {
            // display dialogs.
            if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET".equals(upgradeMessage)
                    || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION".equals(upgradeMessage)) {
                // No network and a failed check share one dialog: the left button exits the app,
                // and the right button retries the check.
                BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(null, getString(R.string.welcome_nonet_message),
                        getString(R.string.button_cancel), getString(R.string.button_retry));

                dialogFragment.setLeftClickListener(new ExitAppClickListener(this));
                dialogFragment.setRightClickListener(new RetryVersionCheckClickListener(this));
                dialogFragment.show(getSupportFragmentManager(), "Dialog");
            } else if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate".equals(upgradeMessage)) {
                openGuideOrFinish();
            } else if ("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE".equals(upgradeMessage)) {
                String curVersion = SQApplication.getInstance().getVersionName();
                // upgradeInfo must be non-null here; dispatch sets it only when the version-check
                // message carries a result.
                String newVersion = upgradeInfo.getNewVersion();
                String desc = upgradeInfo.getDescribe();

                // The size is divided by 1024 twice and shown with two decimals. For example,
                // 5242880 / 1024 / 1024 = 5.00, which gives "5.00MB".
                DecimalFormat df = new DecimalFormat("0.00");
                String sizeStr = getString(R.string.sq_app_update_size,
                        df.format(upgradeInfo.getApkSize() / 1024d / 1024d) + "MB");
                String modeStr = getString(ResourceUtils.getAppNameResId(this));

                BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(null, getString(R.string.sq_app_update_detail,
                        modeStr, curVersion, newVersion, desc, sizeStr), getString(R.string.button_cancel),
                        getString(R.string.button_ok));
                // Cancel applies the mandatory-update rule (exit or continue). OK either starts a
                // direct download or opens the market link.
                dialogFragment.setLeftClickListener(new UpdateConfirmClickListener(this));
                dialogFragment.setRightClickListener(new UpdateDownloadClickListener(this));
                dialogFragment.show(getSupportFragmentManager(), "Dialog");
            } else if ("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED".equals(upgradeMessage)) {
                showDownloadFinishedDialog();
            }
        } else {
            // No version-check result yet, so try again one second later.
            eventListener.postDelayed(new SplashRunnable(this), 1000);
        }
    }

    /**
     * Closes any dialog already shown under the shared tag, such as the download progress dialog,
     * so only the finished dialog remains. Its right button installs the downloaded APK.
     */
    private void showDownloadFinishedDialog() {
        dismissDialogFragment();
        BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(null, getString(R.string.appDownFinish),
                getString(R.string.button_cancel), getString(R.string.button_ok));
        dialogFragment.setLeftClickListener(new SplashClickListener(this));
        dialogFragment.setRightClickListener(new SplashInstallClickListener(this));
        dialogFragment.show(getSupportFragmentManager(), "Dialog");
    }

    private void openGuideOrFinish() {
        // The guide is shown only when it is enabled and has not yet been shown for the current
        // version name. Either way this activity finishes, so leaving the guide does not come back
        // to the splash.
        if (settings.isGuideEnabled() && !AppPreferences.isVersionGuideShown(SQApplication.getInstance().getVersionName())) {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void loadSplashBackground() {
        String imagePath = AppInfo.getSplashCacheDir() + File.separator + SplashConstants.SPLASH_IMAGE_NAME;
        File file = new File(imagePath);
        // The cached image is used only if it exists as a regular file; otherwise the default
        // background set in initViews stays.
        if (file.exists() && file.isFile()) {
            BitmapDrawable bd = new BitmapDrawable(imagePath);
            splashLayout.setBackgroundDrawable(bd);
        }
    }

    /**
     * Hands the cached APK to the system installer through a file URI with the package-archive
     * MIME type, then sends a refresh through the HandlerStack singleton. FileUtils.prepareFile
     * runs on the file before the URI is built.
     */
    final void installDownloadedApk() {
        File apk = new File(upgradeInfo.getApkCachePath());
        FileUtils.prepareFile(apk);
        Uri install = Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(install, "application/vnd.android.package-archive");
        startActivity(intent);

        HandlerStack.getInstance().sendRefresh();
    }

    final void handleMandatoryUpdate() {
        // Only a mustUpdate value of exactly "1" exits the app. Any other value, including null,
        // continues to the guide or finishes. upgradeInfo must be set before this runs.
        if ("1".equals(upgradeInfo.getMustUpdate())) {
            SQApplication.getInstance().exitApp();
        } else {
            openGuideOrFinish();
        }
    }

    private void dismissDialogFragment() {
        // Looks up the open dialog by the shared tag, and the cast expects whatever holds that tag
        // to be a DialogFragment. When no dialog is open it does nothing, so onDestroy can call it
        // unconditionally.
        Fragment f = getSupportFragmentManager().findFragmentByTag("Dialog");
        if (f != null) {
            ((android.support.v4.app.DialogFragment) f).dismiss();
        }
    }

    @Override
    public int dispatch(String message, boolean success, Object result) {
        Logger.debug("SplashActivity", "feedback message:" + message);
        if ("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG".equals(message)
                || "com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE".equals(message)
                || "com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENONET".equals(message)
                || "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL".equals(message)) {
            splashReady = true;
        } else if ("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS".equals(message)) {
            splashReady = true;
            // A late image is ignored, because the timer has already called completeSplashWaiting
            // and backgroundLoaded could no longer affect the wait.
            if (!delayElapsed) {
                loadSplashBackground();
                backgroundLoaded = true;
            }
        }
        // mandatory update message;
        else if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate".equals(message)
                || "com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET".equals(message)
                || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION".equals(message)
                || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE".equals(message)
                || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED".equals(message)) {
            appVersionChecked = true;
            this.upgradeMessage = message;
            // A null result keeps any upgradeInfo from an earlier attempt.
            if (result != null) {
                this.upgradeInfo = (ApkPackageModel) result;
            }
            // On the first check the timer path shows the result. After a retry no timer is
            // pending, so the result is handled here.
            if (versionCheckRetried) {
                handleUpgradeMessage();
            }
        } else if ("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH".equals(message)) {
            showDownloadFinishedDialog();
        } else if ("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_CANCEL".equals(message)
                || "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL".equals(message)) {
            // A cancelled or failed download is treated like declining the update.
            handleMandatoryUpdate();
            dismissDialogFragment();
        }
        return 0;
    }

    @Override
    protected void initViews() {
        splashLayout = (RelativeLayout) findViewById(R.id.splash_bg);
        // Sets the default background before any downloaded splash image can replace it in
        // dispatch.
        splashLayout.setBackgroundResource(ResourceUtils.getSplashBackgroundRes(this));

        configButton = (Button) findViewById(R.id.splash_config);
        // The environment button appears only when the settings allow switching servers.
        if (settings.isEnvironmentConfigurable()) {
            configButton.setVisibility(View.VISIBLE);
            configButton.setOnClickListener(new SplashConfigClickListener(this));
        } else {
            configButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 is the server configuration screen started by SplashConfigClickListener.
            // Whatever its result code, any open dialog is closed and the version check restarts
            // against the possibly changed server.
            case 1:
                Logger.debug("SplashActivity", "Back from environment and retry app version check.");
                dismissDialogFragment();
                retryVersionCheck();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        exitEnabled = true;
        super.onCreate(savedInstanceState);
        initLayout(R.layout.splash);

        // Tasks and timer start only after the layout is set, since dispatch may change
        // splashLayout's background.
        startSplashTasks();
    }

    @Override
    protected void onDestroy() {
        dismissDialogFragment();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info("SplashActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("SplashActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("SplashActivity", "onStop");
    }
}
