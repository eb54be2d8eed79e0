/*
 * Drives one scan session on the main looper while a separate decode thread runs DecodeHandler.
 * The constructor starts the preview and makes the first frame and focus requests. Each
 * decode_failed reply asks for another frame and each auto_focus message starts another focus,
 * both only while in PREVIEW. A decode_succeeded reply moves to SUCCESS, which ends both loops,
 * and quitSynchronously moves to DONE and tears the session down.
 */
package com.solvetec.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.app.zxing.camera.CameraManager;
import com.solvetec.qrscansdk.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, feeds preview frames to the decode
 * thread, keeps auto-focus going and hands a decoded Result to the activity.
 */
public final class CaptureHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    /**
     * PREVIEW keeps the frame and focus loops going; SUCCESS and DONE make later failed and focus
     * messages do nothing.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    /** formats null means every format zxing reads; characterSet null leaves zxing's guess. */
    public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        // The thread is started before getLooper is called, and getLooper waits until that
        // thread's looper exists.
        decodeThread.start();
        decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
        state = State.PREVIEW;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    /** Stops the preview and the decode thread; no result reaches the activity afterwards. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // quit lets the decode thread stop after its current message. join waits at most 500 ms
        // for that, and an interrupt during the wait is restored on this thread.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Messages the decode thread posted before it stopped are removed here, which keeps them
        // from acting after teardown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }
}
