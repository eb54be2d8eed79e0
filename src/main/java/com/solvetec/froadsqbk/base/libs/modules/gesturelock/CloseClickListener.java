/*
 * Click handler for the close control of the gesture validation screen: a cancelable activity is
 * finished, otherwise HandlerStack is asked to send a refresh and the screen stays open.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

class CloseClickListener implements View.OnClickListener{

    final GestureLockValidateActivity activity;

    CloseClickListener(GestureLockValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cancelable){
            activity.finish();
        }else{
            HandlerStack.getInstance().sendRefresh();
        }
    }
}
