/*
 * Downloads a file to targetPath through a ".tmp" file that is kept between runs, so a later run
 * can resume. doWork chooses between finishing at once, starting, resuming or just renaming, based
 * on the sizes of the target and temp files. downloadFile sends the request with a Range header
 * and renames the temp file on success. Progress flows from DownloadProgressListener through
 * publishDownloadProgress to onProgressUpdate on the main thread, and the flag set by setCancelled
 * is read by both the listener and downloadFile.
 */
package com.solvetec.froadsqbk.libs.tasks;

import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.libs.models.TaskResult;
import com.solvetec.froadsqbk.libs.network.HttpRequest;
import com.solvetec.froadsqbk.libs.views.ActionCallback;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * 文件下载任务
 *
 */
public class FileDownloadTask extends BaseFeedbackTask {
    // 文件的大小
    private int fileSize;

    // 文件的下载地址
    private String downloadUrl;

    // 文件的存储路径
    private String targetPath;

    // 任务是否被取消了
    boolean cancelled = false;

    /**
     * ClearingFileDownloadTask and CheckSplashTask build their own temp file names from this
     * suffix.
     */
    protected static String TEMP_SUFFIX = ".tmp";

    private ProgressCallback progressCallback;

    /**
     * 构造任务实例
     * @param callback 回调
     * @param targetPath 文件存储路径
     * @param downloadUrl 下载地址
     * @param fileSize 文件大小
     * @param progressCallback 下载进度回调
     */
    public FileDownloadTask(ActionCallback callback, String targetPath, String downloadUrl, int fileSize, ProgressCallback progressCallback) {
        super(callback);
        this.targetPath = targetPath;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.progressCallback = progressCallback;
    }

    /**
     * 执行实际的下载动作
     * @param result 任务结果
     * @param tempFile 临时文件
     * @param targetFile 目标文件
     */
    private void downloadFile(TaskResult result, File tempFile, File targetFile) {

        try {
            HttpRequest request = HttpRequest.get(downloadUrl);

            // 打开文件 设置大小
            long offset = 0;
            if (tempFile.exists()) {
                offset = tempFile.length();
                // An existing temp file of 400 bytes sends "Range: bytes=400-" and offset 400, so
                // only the remaining bytes are requested.
                request.header("Range", "bytes="
                        + offset + "-");
            }

            // The expected total is the fileSize given to the constructor, not a value read from
            // the response.
            request.setContentLength(fileSize);
            // 设置偏移
            request.setOffset(offset);
            request.setProgressListener(new DownloadProgressListener(this));

            // 执行下载
            request.receive(tempFile, true);

            int responseCode = request.getResponseCode();

            Logger.info("FileDownloadTask", "response code:" + responseCode);

            // A status of 400 or more reports failure and keeps the temp file, so a later run
            // resumes from its length.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL");
            } else if (cancelled) {
                result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_CANCEL");
            } else {
                // 移动文件
                tempFile.renameTo(targetFile);
                result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH");
            }
        } catch (HttpRequest.HttpRequestException ex) {
            // Transport errors report failure and keep the temp file as well.
            result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL");
            Logger.warn("FileDownloadTask", "Exception:" + ex.getMessage());
        }
    }

    @Override
    protected TaskResult doWork() {
        TaskResult result = new TaskResult();

        // 判断文件是否存在
        File targetFile = new File(targetPath);
        // A target whose length equals fileSize counts as finished and no request is made; a
        // target of any other length falls through to the temp-file cases.
        if (targetFile.exists() && targetFile.length() == fileSize) {
            result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH");
        } else {
            File tempFile = new File(targetPath + TEMP_SUFFIX);
            // With no temp file, one is created empty and the download starts at offset 0.
            if (!tempFile.exists()) {
                // 创建文件路径
                String savePath = tempFile.getAbsoluteFile().toString();
                Logger.info("FileDownloadTask", "Create file path:" + savePath);

                if (!FileUtils.createFile(tempFile.getAbsolutePath())) {
                    // If the temp file cannot be created, failure is reported without a request.
                    result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FAIL");

                } else {
                    // 进行实际的下载
                    downloadFile(result, tempFile, targetFile);
                }
            } else if (tempFile.exists() && tempFile.length() < fileSize) {
                // 继续下载
                downloadFile(result, tempFile, targetFile);
            } else {
                // 移动文件
                Logger.warn("FileDownloadTask", "Create file path" + tempFile.renameTo(targetFile) + ":"
                        + targetFile.getAbsoluteFile());
                // A temp file at least fileSize long is taken as complete and only renamed; with
                // fileSize 1000 and a 1000-byte temp file, no request is made.
                result.setFeedBackMessage("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH");
            }

        }

        return result;

    }

    /**
     * 外部调用取消动作
     * @param cancelled 值
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 供下载进度监听发布进度
     * @param progress 下载进度
     */
    void publishDownloadProgress(int progress) {
        // The listener calls this on the download thread, and AsyncTask delivers the value to
        // onProgressUpdate on the main thread.
        publishProgress(progress);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first value is read; it is the percentage that publishDownloadProgress boxed.
        int progress = (Integer) values[0];
        progressCallback.updateProgress(progress);
    }
}
