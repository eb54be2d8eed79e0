/*
 * Holds text, duration and context, and when run posts a ToastTextDisplayTask to the main-thread
 * handler so the toast is shown there.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;

final class ToastTextTask implements Runnable {
    ToastTextTask(String text, int duration, Context context) {
        this.text = text;
        this.duration = duration;
        this.context = context;
    }
    final String text;
    final int duration;
    final Context context;

    @Override
    public void run() {
        ToastUtils.mainHandler.post(new ToastTextDisplayTask(this));
    }
}
