/*
 * Drives the launch screen. startSplash starts an app-upgrade check and a splash-image check in
 * the background and posts a two-second minimum wait on the activity's handler. Task results come
 * back through dispatch, which records them in shared flags and in upgradeInfo. When the wait
 * ends, completeSplashWaiting hands over to displayAppUpgradeResult, which polls once a second
 * until the upgrade result exists. It then either reports completion or shows a no-network,
 * update-offer or install dialog. The helper listener and runnable classes call back into its
 * package-private members, and startSplash needs uiHandler, which onCreateView sets.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.BaseHandler;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.webview.BaseFragment;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.constants.SplashConstants;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.tasks.CheckAppUpgradeTask;
import com.solvetec.froadsqbk.libs.tasks.CheckSplashTask;
import com.solvetec.froadsqbk.libs.views.ActionCallback;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 启动页面，包括app升级检测和安装，启动图更新，环境切换等功能。
 *
 */
public class SplashFragment extends BaseFragment implements ActionCallback {
    /**
     * Set by SplashDelayTask once the minimum wait has passed, which is why it is package-private.
     * A downloaded splash image is applied only while this is still false, so the background never
     * changes after the wait.
     */
    boolean splashDelayDone = false;
    /**
     * True once the splash-image check has reported any of its outcomes.
     */
    private boolean splashDone = false;
    /**
     * True only when a downloaded image was applied before the wait ended. completeSplashWaiting
     * then delays the upgrade result by 100 ms instead of showing it at once.
     */
    private boolean splashReady = false;
    /**
     * True once the upgrade check has reported. displayAppUpgradeResult keeps re-posting itself
     * while this is false.
     */
    private boolean upgradeChecked = false;
    /**
     * Set by retryVersionCheck. The wait and the polling have already finished by then, so
     * dispatch must display the new result itself.
     */
    private boolean retryPending = false;
    /**
     * Last upgrade message received; displayAppUpgradeResult picks its dialog by comparing against
     * it.
     */
    private String lastMessage;
    /**
     * Package model from the upgrade check, read by the dialog listeners. It is replaced only when
     * a message carries data, so a result without data keeps the earlier model.
     */
    ApkPackageModel upgradeInfo;
    private RelativeLayout splashBackground;
    private Button configButton;
    private SocialBankConfig config;
    /**
     * Handler of the hosting activity; all delayed runnables are posted on it.
     */
    private BaseHandler uiHandler;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the URL with a VIEW intent. UpdateClickListener uses it for the market link of an
     * update.
     */
    void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    public SplashFragment() {
    }

    /**
     * 同时启动app升级检查任务和启动图检查任务
     *
     */
    public void startSplashFlow() {
        startSplash();
    }

    @Override
    public int dispatch(String message, final boolean success, final Object data) {
        Logger.debug("SplashFragment", "feedback message:" + message);
        if (isDetached()) {//收到反馈后，如果当前fragment已经与当前activity detach，则不处理反馈。
            Logger.debug("SplashFragment", "Current fragment isDetached. Ignore the message:" + message);
            return 0;
        }
        if (isAdded()) {
            Logger.debug("SplashFragment", "Current fragment isDetached. Ignore the message:" + message);
            if ("com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE".equals(message) || "com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENONET".equals(message) || "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL".equals(message) || "com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG".equals(message)) {
                splashDone = true;
            } else if ("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS".equals(message)) {
                splashDone = true;
                // If the wait is already over, the new image is not applied and splashReady stays
                // false.
                if (!splashDelayDone) {
                    setSplashBackground();
                    splashReady = true;
                }
            } else if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate".equals(message) || "com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET".equals(message)
                    || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION".equals(message) || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE".equals(message) || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED".equals(message)) {
                upgradeChecked = true;
                lastMessage = message;
                if (data != null)
                    upgradeInfo = (ApkPackageModel) data;
                // After a retry no delayed runnable will read the result, so it is displayed here.
                if (retryPending) {
                    displayAppUpgradeResult();
                }
            } else if ("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH".equals(message)) {
                showDownloadFinishDialog();
            } else if ("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_CANCEL".equals(message) || "com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL".equals(message)) {
                // Reads upgradeInfo.getMustUpdate, so it relies on the model stored earlier by the
                // upgrade check.
                handleMustUpdate();
                dismissDialogFragment();
            }
        } else {
            Logger.debug("SplashFragment", "Current fragment is not attach to activity. Ignore the process : processFeedback()");
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.splash, container, false);
        config = SQApplication.getInstance().getConfig();
        // The cast requires the host to be a BaseActivity, otherwise it throws ClassCastException.
        uiHandler = ((BaseActivity) context).getEventListener();
        initViews();
        Logger.debug("SplashFragment", "onCreateView");
        return rootView;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        Logger.debug("SplashFragment", "onAttach");
    }

    protected void initViews() {
        // 设置背景
        splashBackground = (RelativeLayout) findChildView(R.id.splash_bg);
        // The default background is set first; setSplashBackground may later replace it with a
        // cached image.
        splashBackground.setBackgroundResource(ResourceUtils.getSplashBackgroundRes(context));
        configButton = (Button) findChildView(R.id.splash_config);
        // The environment button is visible and clickable only when the config allows switching;
        // otherwise it is removed from layout.
        if (config.isEnvironmentConfigurable()) {
            configButton.setVisibility(View.VISIBLE);
            configButton.setOnClickListener(new EnvSwitchClickListener(this));
        } else {
            configButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("SplashFragment", "onDetach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("SplashFragment", "onActivityCreated");
        // The flow starts only on first creation. A recreated fragment with saved state starts no
        // tasks and no wait.
        if (savedInstanceState == null) {
            startSplash();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug("SplashFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("SplashFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("SplashFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        Logger.debug("SplashFragment", "onDestroy");
        super.onDestroy();
    }

    /**
     * From Honeycomb on, plain execute runs AsyncTasks one at a time, so the pool executor is used
     * to let both checks run in parallel.
     */
    private void startSplash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CheckAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CheckAppUpgradeTask(this).execute();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CheckSplashTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CheckSplashTask(this).execute();
        }
        //设置最小等待时间2秒
        uiHandler.postDelayed(new SplashDelayTask(this), 2000L);
    }

    /**
     * 重新进行app升级检测
     *
     */
    final void retryVersionCheck() {
        Logger.debug("SplashFragment", "retryAppVersionCheckTask");
        retryPending = true;
        upgradeChecked = false;
        lastMessage = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CheckAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CheckAppUpgradeTask(this).execute();
        }
    }

    /**
     * 最小等待时间结束后，处理app版本检测结果
     *
     */
    final void completeSplashWaiting() {
        Logger.debug("SplashFragment", "completeSplashWaiting : splash-" + splashDone + ";app version checked: " + upgradeChecked);
        if (isDetached()) {//如果当前fragment已经与当前activity detach，则不处理反馈。
            Logger.debug("SplashFragment", "Current fragment isDetached. Ignore the process : completeSplashWaiting()");
            return;
        }
        // When a fresh image was just applied it waits 100 ms, for example 2000 ms plus 100 ms
        // after start, before showing the result; otherwise it shows the result immediately.
        if (splashDone && splashReady) {
            uiHandler.postDelayed(new UpgradeResultTask(this), 100L);
        } else {
            displayAppUpgradeResult();
        }
    }

    /**
     * 根据app版本检测结果处理后续流程
     *
     */
    final void displayAppUpgradeResult() {
        if (isDetached()) {//收到反馈后，如果当前fragment已经与当前activity detach，则不处理反馈。
            Logger.debug("SplashFragment", "Current fragment isDetached. Ignore the process : displayAppUpgradeResult()");
            return;
        }
        if (isAdded()) {
            if (upgradeChecked) {
                if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate".equals(lastMessage)) {
                    sendFragmentComplete();
                } else if ("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET".equals(lastMessage) || "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION".equals(lastMessage)) {
                    // Cancel exits the app and Retry reruns the check. Both outcomes are handled
                    // by the same dialog.
                    BaseDialogFragment dialog = BaseDialogFragment.newInstance(null, getString(R.string.welcome_nonet_message), getString(R.string.button_cancel), getString(R.string.button_retry));
                    dialog.setLeftClickListener(new ExitClickListener(this));
                    dialog.setRightClickListener(new RetryClickListener(this));
                    dialog.showAllowStateLoss(getFragmentManager(), "DialogFragment");
                } else if ("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE".equals(lastMessage)) {
                    String version = SQApplication.getInstance().getVersionName();
                    String newVersion = upgradeInfo.getNewVersion();
                    String updateInfo = upgradeInfo.getDescribe();
                    DecimalFormat fnum = new DecimalFormat("0.00");
                    // Converts the size as bytes to megabytes with two decimals, for example
                    // 1572864 / 1024 / 1024 gives 1.50 and the text "1.50MB".
                    String sizeMB = fnum.format(upgradeInfo.getApkSize() / 1024.00 / 1024.00) + "MB";
                    sizeMB = getString(R.string.sq_app_update_size, sizeMB);
                    String appName = getString(ResourceUtils.getAppNameResId(context));
                    String message = getString(R.string.sq_app_update_detail, appName, version, newVersion, updateInfo, sizeMB);
                    BaseDialogFragment dialog = BaseDialogFragment.newInstance(null, message, getString(R.string.button_cancel), getString(R.string.button_ok));
                    // Cancel goes to handleMustUpdate, while OK either downloads the APK or opens
                    // the market link.
                    dialog.setLeftClickListener(new UpdateConfirmListener(this));
                    dialog.setRightClickListener(new UpdateClickListener(this));
                    dialog.showAllowStateLoss(getFragmentManager(), "DialogFragment");
                } else if ("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED".equals(lastMessage)) {
                    // The APK is already cached, so the offer is skipped and installation is
                    // offered straight away.
                    showDownloadFinishDialog();
                }
            } else {
                // The check is still running, so this tries again in one second.
                uiHandler.postDelayed(new UpgradeResultDelayTask(this), 1000L);
            }
        } else {
            Logger.debug("SplashFragment", "Current fragment isDetached. Ignore the process : displayAppUpgradeResult()");
        }
    }

    /**
     * 安装包下载完毕对话框
     *
     */
    private void showDownloadFinishDialog() {
        dismissDialogFragment();
        BaseDialogFragment dialog = BaseDialogFragment.newInstance(null, getString(R.string.appDownFinish), getString(R.string.button_cancel), getString(R.string.button_ok));
        dialog.setLeftClickListener(new DownloadFinishListener(this));
        dialog.setRightClickListener(new InstallClickListener(this));
        dialog.showAllowStateLoss(getFragmentManager(), "DialogFragment");
    }

    /**
     * 发送当前fragment已完成的消息
     *
     */
    private void sendFragmentComplete() {
        // Tells the host, through the listener, that the splash is finished and no update blocks
        // startup.
        listener.onCommand("com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE", null);
    }

    /**
     * 设置app引导图片
     *
     */
    private void setSplashBackground() {
        // 启动背景图缓存路径
        String animUri = AppInfo.getSplashCacheDir() + File.separator + SplashConstants.SPLASH_FILE_NAME;
        File animFile = new File(animUri);
        if (animFile.exists() && animFile.isFile()) {
            // 设置背景
            BitmapDrawable bd = new BitmapDrawable(animUri);
            splashBackground.setBackgroundDrawable(bd);
        }
    }

    /**
     * 跳转到安装Intent
     *
     */
    final void installApk() {
        File toInstall = new File(upgradeInfo.getApkCachePath());
        FileUtils.prepareFile(toInstall);
        Uri uri = Uri.fromFile(toInstall);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        HandlerStack.getInstance().sendRefresh();
    }

    /**
     * 强制升级时退出应用，否则完成启动过程
     *
     */
    final void handleMustUpdate() {
        //强制升级设置，退出应用
        if ("1".equals(upgradeInfo.getMustUpdate())) {
            SQApplication.getInstance().exitApp();
        } else {
            sendFragmentComplete();
        }
    }

    /**
     * Does nothing when no fragment holds the shared tag.
     */
    private void dismissDialogFragment() {// 取消下载对话框
        Fragment dialog = getFragmentManager().findFragmentByTag("DialogFragment");
        if (dialog != null) {
            DialogFragment df = (DialogFragment) dialog;
            df.dismiss();
        }
    }
}
