/*
 * Asks the server whether a newer APK exists and turns the reply into a feedback message for the
 * callback. doWork checks connectivity, then calls requestUpgradeInfo up to three times while it
 * asks for a retry. The last RequestResult goes to parseResult, which picks a message key from the
 * reply's code and canUpdate values and may look at or clear the APK cache. The page-load tracker
 * brackets request and parse under "update".
 */
package com.solvetec.froadsqbk.libs.tasks;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.common.ParamKeys;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.NavigationUtils;
import com.solvetec.froadsqbk.base.libs.utils.SignatureUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.models.TaskResult;
import com.solvetec.froadsqbk.libs.network.HttpClient;
import com.solvetec.froadsqbk.libs.network.HttpClientFactory;
import com.solvetec.froadsqbk.libs.network.HttpRequest;
import com.solvetec.froadsqbk.libs.network.RequestResult;
import com.solvetec.froadsqbk.libs.views.ActionCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查应用升级的action
 *
 */
public class CheckAppUpgradeTask extends BaseFeedbackTask {
    public CheckAppUpgradeTask(ActionCallback callback) {
        super(callback);
    }

    /**
     * 解析结果
     * @param result  服务器返回的RequestResult对象
     * @return 返回用于回调的TaskResult对象
     */
    private TaskResult parseResult(RequestResult result) {
        // The parsed model is attached as feedback data before the code check, so the callback can
        // read the reply even when an exception message is set.
        TaskResult taskResult = new TaskResult();
        if (result != null) {
            Object data = result.getData();
            if (data != null) {
                ApkPackageModel apkPackCheckModel = (ApkPackageModel) data;
                taskResult.setFeedbackData(apkPackCheckModel);
                // Only code "00000" goes on to inspect canUpdate; any other code gives the
                // exception message.
                if ("00000".equals(apkPackCheckModel.getCode())) {
                    String apkUpdateState = apkPackCheckModel.getCanUpdate();
                    if ("1".equals(apkUpdateState)) {
                        // The path is named after newVersion, so an earlier completed download of
                        // that same version is reported as already downloaded instead of as an
                        // update to fetch.
                        String apkPath = apkPackCheckModel.getApkCachePath();
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED");
                        } else {
                            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE");
                        }
                    } else if ("0".equals(apkUpdateState)) {

                        // 删除缓存的APK文件夹
                        FileUtils.clearDirectory(new File(AppInfo.getApkCacheDir()
                                + File.separator));
                        // With canUpdate "0" the cached APKs are removed before reporting no
                        // update; a canUpdate other than "1" or "0" leaves the message null while
                        // the model is still attached.
                        taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate");
                    }

                } else {
                    taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION");
                }

            } else {
                taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION");
            }
        } else {
            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION");
        }
        return taskResult;
    }

    /**
     * 请求服务器检查升级信息
     * @return 返回升级检查的结果
     */
    private RequestResult requestUpgradeInfo() {
        // The context is used only to compute the signature MD5 sent as the app key.
        Context context = SQApplication.getContext();
        SocialBankConfig config = SQApplication.getInstance().getConfig();
        RequestResult result = new RequestResult();
        try {
            // 本地版本名称
            String localVersion = SQApplication.getInstance().getVersionName();

            // The base URL is followed by "android" and then "personal" or "merchant"; a config of
            // neither type leaves an empty last segment, as in base + "/android/".
            String url = config.getAppLogReportUrl()
                    + File.separator
                    + "android"
                    + File.separator
                    + ((config.isPersonalType()) ? "personal" : (config.isMerchantType()) ? "merchant" : "");

            Map<String, String> params = new HashMap<String, String>();
            // The app key is the MD5 of the app's signing signature, and the version is the
            // installed version name.
            params.put(ParamKeys.APP_KEY, SignatureUtils.getSignatureMd5(context));
            params.put(ParamKeys.VERSION, localVersion);

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Referer", config.getAppUpdateUrl());

            // 发送Http请求
            HttpClient httpClient = HttpClientFactory.getInstance().getClient(1);
            String response = httpClient.request(url, headerMap, params);
            Logger.info("CheckSqAppUpgradeTask", "Send request:" + url);
            // An empty reply marks a retry and parsing still goes on; Gson returns null for empty
            // input, so the else branch below sets retry again.
            if (StringUtils.isEmpty(response)) {
                result.setRetry(true);
                result.setData(null);
            }
            ApkPackageModel apkPackageModel = new Gson().fromJson(response,
                    ApkPackageModel.class);

            // Any parsed model ends the retries and becomes the result data, whatever its code
            // value.
            if (apkPackageModel != null) {
                Logger.info("CheckSqAppUpgradeTask", "apkPackageModel:" + apkPackageModel);
                result.setRetry(false);
                result.setData(apkPackageModel);
            } else {
                result.setRetry(true);
            }

        } catch (HttpRequest.HttpRequestException e) {
            // Only transport failures ask for another attempt; malformed JSON and any other error
            // clear the data without a retry, so the loop ends and parseResult reports the
            // exception message.
            result.setRetry(true);
            result.setData(null);
            Logger.warn("CheckSqAppUpgradeTask", "Exception:" + e.getMessage());
        } catch (JsonSyntaxException e) {
            result.setRetry(false);
            result.setData(null);
            Logger.warn("CheckSqAppUpgradeTask", "Exception:" + e.getMessage());
        } catch (Exception e) {
            result.setRetry(false);
            result.setData(null);
            Logger.warn("CheckSqAppUpgradeTask", "Exception:" + e.getMessage());
        }

        return result;
    }

    /**
     * 执行实际的业务逻辑
     * @return 返回执行的结果
     */
    @Override
    protected TaskResult doWork() {
        int netWorkType = NavigationUtils.getNetworkType();
        TaskResult taskResult = null;
        // 检查网络
        if (-1 == netWorkType) {
            // With network type -1 no request is made, the no-network message is returned and the
            // tracker is never started.
            taskResult = new TaskResult();
            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUPDATENONET");
        } else {
            PageLoadTracker.getInstance().startInterface("update");

            RequestResult result = null;
            boolean needRetry = true;
            int retryCount = 0;
            // Allows at most three attempts: two transport failures followed by a parsed reply
            // give retryCount 3 and that reply's data, while three failures leave a last result
            // with null data.
            while (needRetry && retryCount < 3) {
                result = requestUpgradeInfo();
                needRetry = result.shouldRetry();
                retryCount++;
            }

            // 解析request返回的
            taskResult = parseResult(result);

            PageLoadTracker.getInstance().endInterface("update");
        }
        return taskResult;
    }
}
