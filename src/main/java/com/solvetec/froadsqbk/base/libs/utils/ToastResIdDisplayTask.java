package com.solvetec.froadsqbk.base.libs.utils;

import android.widget.Toast;

class ToastResIdDisplayTask implements Runnable {

    ToastResIdDisplayTask(ToastResIdTask task) {
        this.task = task;
    }

    final ToastResIdTask task;

    @Override
    public void run() {
        // The lock covers creating or updating the shared toast. Only the first caller's context
        // is used to create it.
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.setText(task.resId);
                ToastUtils.currentToast.setDuration(task.duration);
            } else {
                ToastUtils.currentToast = Toast.makeText(task.context, task.resId, task.duration);
            }
        }
        // show() runs after the resource text and duration have been applied.
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.show();
        }
    }

}
