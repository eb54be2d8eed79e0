/*
 * The splash image cache file name, taken from the network package's constant so both classes
 * refer to the same file.
 */
package com.solvetec.froadsqbk.libs.constants;

/**
 * 开屏图片缓存文件名，与下载任务写入的文件相同
 */
public class SplashConstants {
    public static final String SPLASH_FILE_NAME = com.solvetec.froadsqbk.libs.network.SplashConstants.FILE_NAME;

    public static final String SPLASH_IMAGE_NAME = SPLASH_FILE_NAME;
}
