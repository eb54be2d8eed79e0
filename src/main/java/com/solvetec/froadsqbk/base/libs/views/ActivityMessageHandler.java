/*
 * Forwards every message this handler receives to the owning activity's handleMessage2, so the
 * activity does the message processing.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.os.Message;

class ActivityMessageHandler extends BaseHandler {
    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage2(msg);
    }
}
