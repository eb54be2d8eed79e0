/*
 * Keeps one process-wide camera object: init creates the single instance from the application
 * context, openDriver opens the camera and sets preview size, focus mode and display orientation,
 * and startPreview and stopPreview bracket the preview. Frames and focus results are one-shot.
 * Each requestPreviewFrame or requestAutoFocus stores a handler and message code, and the matching
 * camera callback clears that handler before posting, so a caller must ask again for every frame
 * or focus cycle. stopPreview clears both stored handlers, so callbacks arriving later are
 * dropped.
 */
package com.solvetec.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera: opens it into the preview surface, starts and stops the preview, hands
 * single preview frames and auto-focus results to a handler, and switches the torch.
 */
public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    /**
     * Delay between a focus result and the message that lets the caller start the next focus, so
     * focusing repeats about every 1.5 seconds plus the time the focus itself takes.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Single instance: get returns null until init has run, and later init calls keep the first
     * instance.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Preview size actually in effect, read back from the camera after setParameters; its width
     * and height go out with each frame.
     */
    private Camera.Size previewSize;
    private boolean portrait;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opening and configuring happen only on the first call; later calls just bind the already
        // open camera to the new holder.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            portrait = metrics.heightPixels > metrics.widthPixels;
            Camera.Parameters parameters = camera.getParameters();
            // The screen size is passed landscape-first to match the sensor, so a 1080x1920
            // portrait screen asks for 1920x1080, which is chosen exactly when it is supported.
            previewSize = findPreviewSize(parameters.getSupportedPreviewSizes(),
                    Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels));
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            previewSize = camera.getParameters().getPreviewSize();
            // DecodeHandler matches this 90 degree turn by rotating each frame's luminance
            // whenever isPortrait is true.
            camera.setDisplayOrientation(portrait ? 90 : 0);
        }
        camera.setPreviewDisplay(holder);
    }

    /** The supported size nearest the landscape screen size. */
    private static Camera.Size findPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps: against 1920x1080, 1280x720
                // scores 640+360=1000 and 1920x1088 scores 8. Ties keep the earlier size, and an
                // empty or null list gives null.
                int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** True when preview frames reach the screen turned by 90 degrees. */
    public boolean isPortrait() {
        return portrait;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is removed before stopping, so no frame arrives for a
            // stopped preview.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // These are cleared even when the preview was not running, so any late frame or focus
        // callback finds no handler and posts nothing.
        previewHandler = null;
        autoFocusHandler = null;
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 width/height and obj the YUV bytes. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(this);
        }
    }

    /** Focuses once, then sends message what to handler a while later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                // If autoFocus throws, the handler is cleared, so no focus message follows, and a
                // caller that only re-requests on that message stops focusing.
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                autoFocusHandler = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = previewHandler;
        // Clearing before posting makes each request good for exactly one frame; if no preview
        // size is known, the frame is dropped.
        previewHandler = null;
        if (handler != null && previewSize != null) {
            handler.obtainMessage(previewMessage, previewSize.width, previewSize.height, data).sendToTarget();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = autoFocusHandler;
        autoFocusHandler = null;
        if (handler != null) {
            // The focus result goes out as obj, a boxed Boolean, only after AUTO_FOCUS_INTERVAL_MS
            // has passed.
            handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
        }
    }

    public boolean isTorchOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void turnOnTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffTorch() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera does not list, or a null list, leaves the flash untouched without any
        // error, so turnOnTorch can silently do nothing.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
