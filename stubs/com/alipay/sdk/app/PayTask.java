package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. A billing service is not rebuilt here: pay() answers
 * "not paid" in Alipay's result-string form.
 */
public class PayTask {

    static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
