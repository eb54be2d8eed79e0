/*
 * Timer task that decides whether the gesture lock must be shown. Each run reads the time since
 * the last heartbeat and whether the app is in the foreground. In the background it tells the lock
 * manager to validate on resume. Once the idle threshold is reached, it resumes validation and
 * shows the validation UI for the held service. cancel() drops the service reference before
 * cancelling the task.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import java.util.TimerTask;

public class ActiveCheckerTask extends TimerTask {

    private final static String   TAG                 = "SocialBankActiveCheckerTask";

    private HeartbeatService             service;

    public ActiveCheckerTask(HeartbeatService service) {
        this.service = service;
    }

    @Override
    public boolean cancel() {
        service = null;
        return super.cancel();
    }

    @Override
    public void run() {
        GestureLockManager mgr = GestureLockManager.getInstance();
        // The lock manager may be absent, in which case the run does nothing at all.
        if (mgr == null) {
            return;
        }
        long TIME_WITHOUT_EVENT_THRESHOLD = 5 * 60;
        long elapsedTime = HeartBeatMonitor.getInstance().getTimeSinceLastBeat();
        Logger.info(TAG, "elapsedTime is " + elapsedTime);
        boolean appInForeground = SQApplication.getInstance().isAppInForeground();
        Logger.info(TAG, "Current app is in foreground:" + appInForeground);
        if (!appInForeground) {
            mgr.setValidateOnResume(true);
        }
        if (elapsedTime >= TIME_WITHOUT_EVENT_THRESHOLD * 1000) {
            mgr.resumeValidation();
            Logger.info(TAG, "Gesture lock is required " + mgr.shouldValidate());
            if (mgr.shouldValidate()) {
                mgr.showValidationOnCurrentUi(service);
            }
        }
    }

}
