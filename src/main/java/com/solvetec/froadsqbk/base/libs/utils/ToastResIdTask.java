/*
 * Holds a string resource id, duration and context, and when run posts a ToastResIdDisplayTask to
 * the main-thread handler.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;

final class ToastResIdTask implements Runnable {
    ToastResIdTask(int resId, int duration, Context context) {
        this.resId = resId;
        this.duration = duration;
        this.context = context;
    }

    final int resId;
    final int duration;
    final Context context;

    @Override
    public void run() {
        ToastUtils.mainHandler.post(new ToastResIdDisplayTask(this));
    }
}
