package com.solvetec.froadsqbk.base.libs.utils;

import android.widget.Toast;

class ToastResIdDisplayTask implements Runnable {

    ToastResIdDisplayTask(ToastResIdTask task) {
        this.task = task;
    }

    final ToastResIdTask task;

    @Override
    public void run() {
        // The lock covers creating or updating the shared toast. It is created once, on the
        // application context, so the static toast holds no activity.
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.setText(task.resId);
                ToastUtils.currentToast.setDuration(task.duration);
            } else {
                ToastUtils.currentToast = Toast.makeText(task.context.getApplicationContext(), task.resId, task.duration);
            }
        }
        // show() runs after the resource text and duration have been applied.
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.show();
        }
    }

}
