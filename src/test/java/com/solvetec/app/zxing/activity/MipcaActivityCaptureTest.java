/*
 * Checks the scan screen's decoding paths with real QR images made by ZXing: decoding a PNG file,
 * turning a camera preview frame into an activity result, and opening the manual screen. setUp
 * registers one fake camera so the camera manager can open it, and sets silent mode before every
 * test.
 */
package com.solvetec.app.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvetec.app.zxing.camera.CameraManager;
import com.solvetec.qrscansdk.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /**
     * Decoded text that every decoding test expects back.
     */
    private static final String TEXT = "http://127.0.0.1:18080/pay?order=20240101&amount=12.50";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Silent mode: no beep player, which the media shadow cannot load.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private static BitMatrix qrCode(int size) throws Exception {
        return new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, size, size);
    }

    /**
     * Paints the matrix black on white into a PNG in the temporary folder; a null matrix gives a
     * blank white image with no code.
     */
    private String writeImage(BitMatrix matrix, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix != null && matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so module edges stay sharp for the decoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void decodeFileReadsQrCodeFromImage() throws Exception {
        // Only created, not set up: decodeFile needs no layout or camera.
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).get();

        assertEquals(TEXT, activity.decodeFile(writeImage(qrCode(180), 180)).getText());
    }

    @Test
    public void decodeFileWithoutCodeGivesNull() throws Exception {
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).get();

        // A blank image yields null rather than an exception.
        assertNull(activity.decodeFile(writeImage(null, 180)));
    }

    @Test
    public void previewFrameWithCodeReturnsResultAndPauseReleasesCamera() throws Exception {
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture activity = controller.get();
        // The surface callback is what opens the camera.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        CameraManager camera = CameraManager.get();
        assertTrue(camera.isOpen());

        // One NV21 frame at the camera's 320x240 preview size, the code in its top-left corner.
        int width = 320;
        int height = 240;
        BitMatrix matrix = qrCode(height);
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane: 320 ×
        // 240 = 76800 luma bytes and 115200 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; every luma byte is overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Luma only: dark modules become 0 and light ones 255, and columns 240 to 319,
                // right of the 240-wide code, stay white.
                frame[y * width + x] = (byte) (x < height && matrix.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the camera manager as the preview callback would; the decoded result
        // is awaited below.
        camera.onPreviewFrame(frame, null);
        // Waits up to 50 rounds of 100 ms, idling the main looper so a result posted there is
        // handled and the activity finishes.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(TEXT, shadowOf(activity).getResultIntent().getStringExtra("result"));
        controller.pause();
        // Pausing released the camera.
        assertFalse(camera.isOpen());
    }

    @Test
    public void manualInputButtonOpensInputScreenWhenAsked() {
        // Turns the manual-input option on through the intent extra.
        Intent intent = new Intent().putExtra("need_maunual_input", true);
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();

        activity.findViewById(R.id.input_manual).performClick();

        assertEquals(ManualInputActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
