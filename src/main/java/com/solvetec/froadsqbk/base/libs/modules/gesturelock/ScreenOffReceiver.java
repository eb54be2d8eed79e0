/*
 * Broadcast receiver that acts only on the screen-off action: it tells GestureLockManager to
 * validate on the next resume. Any other action is only logged. The HeartbeatService it holds is
 * not used in onReceive.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class ScreenOffReceiver extends BroadcastReceiver {

    final HeartbeatService service;

    ScreenOffReceiver(HeartbeatService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("HeartbeatService", "Receive BroadcastReceiver" + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            GestureLockManager mgr = GestureLockManager.getInstance();
            // The manager may be absent; in that case the screen-off event is ignored.
            if (mgr != null) {
                mgr.setValidateOnResume(true);
            }
        }
    }
}
