/*
 * Names the file under which the splash image is cached.
 */
package com.solvetec.froadsqbk.libs.network;

/**
 * 开屏图片缓存文件名
 */
public class SplashConstants {
    public static final String FILE_NAME = "splash.img";
}
