/*
 * Carries the splash-screen check reply that CheckSplashTask builds with Gson; only code "00000"
 * leads on to the image id and url decisions.
 */
package com.solvetec.froadsqbk.libs.models;

/**
 * 开屏模型
 *
 */
public class SplashModel {
    // 返回码 
    private String code;

    // 描述
    private String msg;

    // 图片id
    private String imgId;

    // 图片url
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "SplashModel [code=" + code + ", msg=" + msg + ", imgId=" + imgId + ", imgUrl=" + imgUrl + "]";
    }

}
