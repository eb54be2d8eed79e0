/*
 * Runs after gesture setup finishes and reports to the page whether a gesture lock is now enabled,
 * as JSON with state "0" for enabled and "1" for not.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

class GesturePasswordCallback implements Runnable
{
    final GesturePasswordService owner;
    final GestureLockManager gestureLock;

    GesturePasswordCallback(GesturePasswordService owner, GestureLockManager gestureMan)
    {
        this.owner = owner;
        this.gestureLock = gestureMan;
    }

    @Override
    public void run()
    {
        boolean isSetup = gestureLock.isLockEnabled();
        String state = isSetup ? "0" : "1";
        String jsonStr = "{\"state\":\"" + state + "\"}";
        owner.onScript(jsonStr);
    }
}
