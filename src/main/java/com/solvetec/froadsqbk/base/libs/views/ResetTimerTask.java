/*
 * When fired on the timer thread, posts a ResetRunnable so the activity's back-press state resets
 * on the UI thread.
 */
package com.solvetec.froadsqbk.base.libs.views;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
    final BaseActivity activity;

    ResetTimerTask(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ResetRunnable(this));
    }
}
