/*
 * Drives manual payment-code entry end to end: a page asks for a scan with needManualInput, the
 * scan screen opens the manual screen, and the typed code travels back through both activity
 * results to the page's callback. The test forwards each activity result by hand with
 * receiveResult.
 */
package com.solvetec.app.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.qrscansdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManualInputActivityTest {

    private WebScreen screen;

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void typedCodeGoesThroughTheScannerToThePage() throws Exception {
        screen = WebScreen.open();
        assertTrue(screen.fft("FFT_QRCode_Service", "{\"needManualInput\":\"true\"}", "onScan"));
        screen.answerPermissions(true); // camera
        // The permission answer is what launches the scanner, so its intent is read only after it.
        Intent scan = screen.nextStarted();
        // silent mode: no beep player, which the media shadow cannot load
        ((AudioManager) screen.activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // Opens the manual screen; its intent is kept to route the result back later.
        scanner.findViewById(R.id.input_manual).performClick();
        Intent input = shadowOf(scanner).getNextStartedActivity();
        ManualInputActivity manual = Robolectric.buildActivity(ManualInputActivity.class, input).setup().get();

        manual.findViewById(R.id.btn_submit).performClick();
        // An empty submit only shows this toast and keeps the screen open.
        assertEquals("请输入支付码！", ShadowToast.getTextOfLatestToast());
        assertFalse(manual.isFinishing());

        ((EditText) manual.findViewById(R.id.pay_number)).setText("62258800");
        manual.findViewById(R.id.btn_submit).performClick();
        // Results go back in reverse order of starting: manual to scanner first, then scanner to
        // the page.
        shadowOf(scanner).receiveResult(input, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
        shadowOf(screen.activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:window.onScan('{\"crcodeResult\":\"62258800\"}')", WebScreen.unescape(screen.reply()));
    }
}
