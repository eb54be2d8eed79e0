package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. A billing service is not rebuilt here: pay() answers
 * "not paid" in Alipay's result-string form, unless a test's own call to setAnswer sets another
 * answer.
 */
public class PayTask {

    static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";

    private static String answer = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next pay() calls give; null restores "not paid". */
    public static void setAnswer(String result) {
        answer = result == null ? NOT_PAID : result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
