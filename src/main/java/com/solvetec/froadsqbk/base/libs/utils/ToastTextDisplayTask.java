package com.solvetec.froadsqbk.base.libs.utils;

import android.widget.Toast;

class ToastTextDisplayTask implements Runnable {

    ToastTextDisplayTask(ToastTextTask task) {
        this.task = task;
    }

    final ToastTextTask task;

    @Override
    public void run() {
        // The lock covers creating or updating the shared toast. It is created once, on the
        // application context, so the static toast holds no activity.
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.setText(task.text);
                ToastUtils.currentToast.setDuration(task.duration);
            } else {
                ToastUtils.currentToast = Toast.makeText(task.context.getApplicationContext(), task.text, task.duration);
            }
        }
        // show() runs on the main thread after the text and duration have been set.
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.show();
        }
    }

}
