/*
 * Receives download percentages from FileDownloadTask on the main thread.
 */
package com.solvetec.froadsqbk.libs.tasks;

/**
 * 下载文件 进度回调
 *
 */
public interface ProgressCallback {
    public void updateProgress(int progress);
}
