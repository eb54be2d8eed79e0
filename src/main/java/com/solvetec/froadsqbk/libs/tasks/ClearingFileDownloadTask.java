/*
 * Variant of FileDownloadTask that deletes a given file and its ".tmp" companion before
 * downloading.
 */
package com.solvetec.froadsqbk.libs.tasks;

import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.libs.models.TaskResult;
import com.solvetec.froadsqbk.libs.views.ActionCallback;

/**
 * 下载前先删除指定文件及其临时文件的下载任务
 *
 */
public class ClearingFileDownloadTask extends FileDownloadTask {
    private String filePath;

    public ClearingFileDownloadTask(ActionCallback callback, String targetPath, String downloadUrl, int fileSize, ProgressCallback progressCallback, String clearedPath) {
        super(callback, targetPath, downloadUrl, fileSize, progressCallback);

        filePath = clearedPath;
    };

    @Override
    protected TaskResult doWork() {

        // When clearedPath equals targetPath, neither the finished-file shortcut nor resume can
        // apply, so super.doWork downloads from byte zero.
        FileUtils.deleteFile(filePath);
        FileUtils.deleteFile(filePath + FileDownloadTask.TEMP_SUFFIX);

        return super.doWork();
    }
}
