/*
 * Runs on the decode thread. Each decode message carries one preview frame, which is turned
 * upright when the screen is portrait and decoded with a reader set up once with the session's
 * hints. The result goes back to the CaptureHandler as decode_succeeded, with the Result and a
 * thumbnail bundle, or as decode_failed. That reply is what keeps CaptureHandler's frame loop
 * going.
 */
package com.solvetec.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solvetec.app.zxing.camera.CameraManager;
import com.solvetec.qrscansdk.R;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and answers the CaptureHandler with
 * decode_succeeded (Result plus a greyscale thumbnail) or decode_failed.
 */
final class DecodeHandler extends Handler {

    private final CaptureHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /** The turned frame of the last portrait decode, reused while the frame size stays. */
    private byte[] rotated;

    DecodeHandler(CaptureHandler captureHandler, Looper looper, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        if (CameraManager.get().isPortrait()) {
            // The sensor is landscape; turn the luminance plane to match what the user sees.
            if (rotated == null || rotated.length != width * height) {
                rotated = new byte[width * height];
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // This is a clockwise turn of the Y plane. With width 4 and height 2, source
                    // pixel (x=0, y=0) lands at index 1 and (0, 1) at index 0, so the new first
                    // row, 2 wide, reads the left column from bottom to top. Only the first
                    // width*height bytes, the luminance, are read.
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            // Width and height swap so that the source built below matches the turned buffer.
            height = tmp;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Calling reset in finally clears the reader's state whether or not a code was found,
            // before the next frame.
            reader.reset();
        }
        if (result != null) {
            Message message = Message.obtain(captureHandler, R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
