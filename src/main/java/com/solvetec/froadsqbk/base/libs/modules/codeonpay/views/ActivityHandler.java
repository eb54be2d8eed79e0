/*
 * Forwards every message it receives to the activity's handleMessage2, which dispatches service
 * replies and refresh ticks by their what code.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.os.Message;

import com.solvetec.froadsqbk.base.libs.views.BaseHandler;

class ActivityHandler extends BaseHandler {
    final AbsCodeOnPayActivity activity;

    ActivityHandler(AbsCodeOnPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public
    void handleMessage(Message msg) {
        activity.handleMessage2(msg);
    }
}
