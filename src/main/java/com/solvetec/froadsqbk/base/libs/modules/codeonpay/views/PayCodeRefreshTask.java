/*
 * One-shot timer task that posts the refresh message through sendRefreshMessage; scheduleRefresh
 * uses it for the first tick on a new Timer.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import java.util.TimerTask;

class PayCodeRefreshTask extends TimerTask {
    final AbsCodeOnPayActivity activity;

    PayCodeRefreshTask(AbsCodeOnPayActivity mActivity) {
        super();
        activity = mActivity;
    }

    @Override
    public
    void run() {
        activity.sendRefreshMessage();
    }
}
