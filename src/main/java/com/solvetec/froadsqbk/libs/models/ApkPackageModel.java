/*
 * Holds the upgrade-check reply that CheckAppUpgradeTask builds with Gson from the server's JSON.
 * It also maps a version string to an APK file path under the app's APK cache directory, so the
 * upgrade check and any download agree on where a version's APK lives.
 */
package com.solvetec.froadsqbk.libs.models;

import com.solvetec.froadsqbk.base.libs.common.AppInfo;

import java.io.File;

/**
 * SQApp model
 *
 */
public class ApkPackageModel {
    /**
     * 获取应用的缓存地址
     * @param versionName 版本号
     * @return apk缓存路径
     */
    public static String getApkCachePath(String versionName) {
        // Builds <cache dir>/<name>.apk, so version "2.1.0" gives a path ending in "/2.1.0.apk".
        return AppInfo.getApkCacheDir() + File.separator + fileNameOf(versionName) + ".apk";
    }

    private static String fileNameOf(String versionName) {
        // getName keeps only the last path segment, so "a/b/2.1.0" becomes "2.1.0" and separators
        // in a version string add no subdirectories to the cache path; a null version stays null
        // and the concatenation above then yields "null.apk".
        return versionName == null ? null : new File(versionName).getName();
    }

    // 返回码 
    private String code;

    // 是否可以更新
    private String canUpdate;

    // 应用key
    private String appKey;

    // apk大小
    private int apkSize;

    // 是否必更新
    private String mustUpdate;

    // 新版本号
    private String newVersion;

    // 下载地址
    private String downloadUrl;

    // 文件名称
    private String fileName;

    // 详细信息
    private String describe;

    // 支持的市场
    private String market;

    public String getCode() {
        return code;
    }

    public String getCanUpdate() {
        return canUpdate;
    }

    public int getApkSize() {
        return apkSize;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Uses the server-offered newVersion, so the path names the APK of the offered release rather
     * than the installed one.
     */
    public String getApkCachePath() {
        return getApkCachePath(this.newVersion);
    }

    @Override
    public String toString() {
        return "ApkPackageModel [code=" + code + ", msg=123, canUpdate=" + canUpdate + ", appKey=" + appKey
                + ", apkSize=" + apkSize + ", mustUpdate=" + mustUpdate + ", newVersion=" + newVersion
                + ", downloadUrl=" + downloadUrl + ", fileName=" + fileName + ", describe=" + describe + ", market="
                + market + "]";
    }
}
