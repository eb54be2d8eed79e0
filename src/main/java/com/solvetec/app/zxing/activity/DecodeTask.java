/*
 * Decodes the image at the activity's photoPath off the main thread and reports back through
 * scanResultHandler: what 300 carries the decoded text, and what 303 carries a failure message.
 * ScanResultHandler then dismisses the progress dialog and shows or returns the outcome.
 */
package com.solvetec.app.zxing.activity;

import android.os.Message;

import com.google.zxing.Result;

class DecodeTask implements Runnable {
    final MipcaActivityCapture activity;

    DecodeTask(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Result result = activity.decodeFile(activity.photoPath);
        if (result != null) {
            Message m = activity.scanResultHandler.obtainMessage();
            m.what = 300;
            m.obj = result.getText();
            activity.scanResultHandler.sendMessage(m);
        } else {
            Message m = activity.scanResultHandler.obtainMessage();
            m.what = 303;
            m.obj = "Scan failed!";
            activity.scanResultHandler.sendMessage(m);

        }

    }
}
