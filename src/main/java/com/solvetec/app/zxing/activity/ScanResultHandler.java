/*
 * Receives DecodeTask's outcome on the main thread. Every message first dismisses the progress
 * dialog. Code 300 then sends the text through handleDecodeResult with the scanned bitmap, and
 * code 303 shows the failure text as a long toast.
 */
package com.solvetec.app.zxing.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ScanResultHandler extends Handler {
    final MipcaActivityCapture activity;

    ScanResultHandler(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressDialog.dismiss();
        switch (msg.what) {
            case 300:
                activity.handleDecodeResult((String) msg.obj, activity.scanBitmap);
                break;
            case 303:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
            default:
                break;
        }
    }

}
