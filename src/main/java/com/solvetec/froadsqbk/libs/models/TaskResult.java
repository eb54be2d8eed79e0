/*
 * Bundles what a background task hands to its callback: a message key string, a success flag and
 * an untyped payload.
 */
package com.solvetec.froadsqbk.libs.models;

/**
 * 执行的结果
 *
 */
public class TaskResult {
    /**
     * Kept untyped so each task can attach its own model: the upgrade check stores an
     * ApkPackageModel and the splash check a SplashModel.
     */
    private Object mFeedbackData;

    private boolean mSuccess;

    private String mFeedBackMessage;

    public String getFeedBackMessage() {
        return mFeedBackMessage;
    }

    public Object getFeedbackData() {
        return mFeedbackData;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setFeedBackMessage(String mFeedBackMessage) {
        this.mFeedBackMessage = mFeedBackMessage;
    }

    public void setFeedbackData(Object mFeedbackData) {
        this.mFeedbackData = mFeedbackData;
    }
}
