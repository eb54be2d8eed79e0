/*
 * Checks the server for the current splash image, keeps a local copy of it and reports which
 * splash to show. doWork checks connectivity, then calls requestSplash up to three times while it
 * asks for a retry. parseResult compares the reply's image id with the id saved in AppPreferences
 * and with the cached file, and calls downloadSplash when a new or missing image must be fetched.
 * The saved id and the cached file are shared state: downloadSplash writes the id only after the
 * file is in place. The tracker brackets the work under "adver".
 */
package com.solvetec.froadsqbk.libs.tasks;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.common.ParamKeys;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.NavigationUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.libs.models.SplashModel;
import com.solvetec.froadsqbk.libs.models.TaskResult;
import com.solvetec.froadsqbk.libs.network.HttpClient;
import com.solvetec.froadsqbk.libs.network.HttpClientFactory;
import com.solvetec.froadsqbk.libs.network.HttpRequest;
import com.solvetec.froadsqbk.libs.network.RequestResult;
import com.solvetec.froadsqbk.libs.network.SplashConstants;
import com.solvetec.froadsqbk.libs.views.ActionCallback;
import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查开屏升级action
 *
 */
public class CheckSplashTask extends BaseFeedbackTask {

    public CheckSplashTask(ActionCallback callback) {
        super(callback);
    }

    /**
     * 解析结果
     * @param result  服务器返回的RequestResult对象
     * @return 返回用于回调的TaskResult对象
     */
    private TaskResult parseResult(RequestResult result) {
        TaskResult taskResult = new TaskResult();
        if (result != null) {
            Object data = result.getData();
            if (data != null) {
                SplashModel splashModel = (SplashModel) data;
                // The model is attached before the code check, so the callback gets the reply
                // whenever one was parsed.
                taskResult.setFeedbackData(splashModel);
                if ("00000".equals(splashModel.getCode())) {
                    String spImageId = splashModel.getImgId();

                    String spImageUrl = splashModel.getImgUrl();

                    // An empty image id reports no update and touches neither the cached file nor
                    // the saved id.
                    if (StringUtils.isEmpty(spImageId)) {
                        taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE");
                    } else {
                        // An id equal to ParamKeys.ZERO resets the saved id and reports the normal
                        // background; the cached image file is left on disk.
                        if (ParamKeys.ZERO.equals(spImageId)) {
                            // 显示默认的背景
                            // 重置splashId
                            AppPreferences.resetSplashImageId();

                            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG");
                        } else {
                            // splashId是否已经更改?
                            boolean splashUnchanged = AppPreferences.getSplashImageId().equals(spImageId);
                            // When the id matches the saved one, the cached file decides: if it is
                            // there, success is reported with no network use; if it is missing,
                            // the image is fetched again from the url.
                            if (splashUnchanged) {
                                String filePath = AppInfo.getSplashCacheDir()
                                        + File.separator + SplashConstants.FILE_NAME;
                                File file = new File(filePath);
                                // isFile also rejects a directory that happens to sit at that
                                // path.
                                if (file.exists() && file.isFile()) {
                                    Logger.info("CheckSqSplashTask",
                                            "SQConstant.spUpdateNOUpdate>>>spImage exists...");
                                    taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS");
                                } else {
                                    Logger.info("CheckSqSplashTask",
                                            "SQConstant.spUpdateNOUpdate>>>spImage not exists...");
                                    // 判断splash图片的url是否为空
                                    if (StringUtils.isEmpty(spImageUrl)) {
                                        // With no cached file and no url there is nothing to
                                        // fetch, so the exception message is returned.
                                        Logger.info("CheckSqSplashTask",
                                                "spImgUrl is empty");

                                        taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION");
                                    } else {
                                        // downloadSplash writes its own success or failure message
                                        // into taskResult.
                                        downloadSplash(spImageId, spImageUrl, taskResult);
                                    }
                                }

                            } else {

                                // 判断splash图片的url是否为空
                                if (StringUtils.isEmpty(spImageUrl)) {
                                    // A changed id without a url reports the exception message and
                                    // keeps the old saved id and the old file.
                                    Logger.info("CheckSqSplashTask", "spImgUrl is empty");

                                    taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION");
                                } else {
                                    downloadSplash(spImageId, spImageUrl, taskResult);
                                }
                            }
                        }
                    }
                } else {
                    taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION");
                }
            } else {
                taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION");
            }
        } else {
            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPUPDATEEXCEPTION");
        }
        return taskResult;
    }

    /**
     * 下载开屏文件
     * @param spImageId 开屏图片id
     * @param spImageUrl 开屏图片url
     * @param result 任务结果
     */
    private void downloadSplash(String spImageId, String spImageUrl, TaskResult result) {
        HttpRequest request = HttpRequest.get(spImageUrl);

        // 创建路径
        File spSessionFile = new File(AppInfo.getSplashCacheDir());
        // The splash cache directory must exist before the temp file can be created in it.
        if (!spSessionFile.exists()) {
            spSessionFile.mkdirs();
        }
        // The image is received into FILE_NAME plus ".tmp", so the existing splash file is
        // replaced only when a complete response gets renamed over it.
        File tempFile = new File(spSessionFile.getAbsolutePath() + File.separator + SplashConstants.FILE_NAME + FileDownloadTask.TEMP_SUFFIX);
        try {
            String savePath = tempFile.getAbsolutePath();
            Logger.info("CheckSqSplashTask",
                    "Create file path:" + savePath);
            // If the temp file cannot be created, nothing is received and download failure is
            // reported.
            if (!FileUtils.createFile(savePath)) {
                result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL");
            } else {
                request.receive(tempFile, false);
                int responseCode = request.getResponseCode();
                Logger.info("CheckSqSplashTask",
                        "Splash img response code:" + responseCode);

                // A status of 400 or more, or an empty body, counts as failure; the temp file is
                // deleted so the next attempt starts from nothing.
                if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST || tempFile.length() <= 0) {
                    result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL");
                    tempFile.delete();
                } else {
                    // 移动文件
                    Logger.info("CheckSqSplashTask",
                            "Create file path result:"
                                    + tempFile.renameTo(new File(
                                            spSessionFile.getAbsolutePath()
                                                    + File.separator
                                                    + SplashConstants.FILE_NAME)));

                    // 设置splashId
                    AppPreferences.setSplashImageId(spImageId);
                    // The rename runs inside the log call above, which prints its boolean result,
                    // and the new id is saved only after that, so a failed download keeps the old
                    // id and the next check compares against it again.
                    result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS");
                }

            }
        } catch (HttpRequest.HttpRequestException ex) {
            // Any failure while receiving deletes the temp file and reports download failure,
            // leaving the saved id unchanged.
            result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL");
            tempFile.delete();
        } catch (Exception ex) {
            result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL");
            tempFile.delete();
        }
    }

    /**
     * 请求服务器检查开屏信息
     * @return 返回开屏检查的结果
     */
    private RequestResult requestSplash() {

        SocialBankConfig config = SQApplication.getInstance().getConfig();
        RequestResult result = new RequestResult();
        try {
            // The splash URL comes straight from config; the request sends a fixed device value
            // "200" and the configured app type.
            String url = config.getSplashPageUrl();

            Map<String, String> params = new HashMap<String, String>();
            params.put(ParamKeys.DEVICE, "200");
            // 应用类型
            params.put(ParamKeys.APP_TYPE, String.valueOf(config.getAppType()));

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Referer", config.getAppUpdateUrl());

            HttpClient httpClient = HttpClientFactory.getInstance().getClient(1);
            Logger.info("CheckSqSplashTask", "Send request:" + url);
            // 发送Http请求
            String response = httpClient.request(url, headerMap, params);
            // An empty reply marks a retry; Gson then returns null and the else branch sets retry
            // again, so empty replies are tried up to three times.
            if (StringUtils.isEmpty(response)) {
                result.setRetry(true);
                result.setData(null);
            }

            SplashModel splashModel = new Gson().fromJson(response, SplashModel.class);
            // Any parsed model, whatever its code, ends the retries.
            if (splashModel != null) {
                Logger.info("CheckSqSplashTask", "splashModel:" + splashModel);

                result.setRetry(false);
                result.setData(splashModel);
            } else {
                result.setRetry(true);
            }

        } catch (HttpRequest.HttpRequestException e) {
            // Only transport errors are retried; a JSON syntax error lands in the generic handler,
            // ends the loop with null data, and parseResult then reports the exception message.
            result.setRetry(true);
            result.setData(null);
            Logger.warn("CheckSqSplashTask", "Exception:" + e.getMessage());
        } catch (Exception e) {
            result.setRetry(false);
            result.setData(null);
            Logger.warn("CheckSqSplashTask", "Exception:" + e.getMessage());
        }

        return result;
    }

    @Override
    protected TaskResult doWork() {
        int netWorkType = NavigationUtils.getNetworkType();
        TaskResult taskResult = null;
        // 检查网络
        if (-1 == netWorkType) {
            // With network type -1 the no-network message is returned without a request or a
            // tracker entry.
            taskResult = new TaskResult();
            taskResult.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.SPLASH_UPGRADE_MESSAGE_SPUPDATENONET");
        } else {
            PageLoadTracker.getInstance().startInterface("adver");

            RequestResult result = null;
            boolean needRetry = true;
            int retryCount = 0;
            // Same three-attempt loop as the upgrade check: three transport failures leave a last
            // result with null data, which parseResult turns into the exception message.
            while (needRetry && retryCount < 3) {
                result = requestSplash();
                needRetry = result.shouldRetry();
                retryCount++;
            }

            // 解析request返回的
            taskResult = parseResult(result);

            PageLoadTracker.getInstance().endInterface("adver");
        }
        return taskResult;
    }
}
