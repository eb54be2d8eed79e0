package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class ClearPatternTask2 implements Runnable {

    final GestureLockValidateActivity activity;

    ClearPatternTask2(GestureLockValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("GestureLockValidateActivity", "clearPattern");
        activity.lockPatternView.clearPattern();
        activity.lockPatternView.reset();
    }
}
