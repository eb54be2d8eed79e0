/*
 * A Runnable that, when run, logs a clearPattern message and then calls clearPattern followed by
 * reset on the validate activity's lockPatternView.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class ValidateClearPatternTask implements Runnable {

    final GestureLockValidateActivity activity;

    ValidateClearPatternTask(GestureLockValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("GestureLockValidateActivity", "clearPattern");
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.reset();
    }
}
