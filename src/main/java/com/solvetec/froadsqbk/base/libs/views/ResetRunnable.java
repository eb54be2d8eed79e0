/*
 * Clears the back-press counter and exit-hint flag of the activity held by its ResetTimerTask.
 */
package com.solvetec.froadsqbk.base.libs.views;

class ResetRunnable implements Runnable {
    final ResetTimerTask timerTask;

    ResetRunnable(ResetTimerTask timerTask) {
        super();
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.backPressCount = 0;
        timerTask.activity.exitHintShown = false;
    }
}
