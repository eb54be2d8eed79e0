/*
 * Drives NotificationService through the JS bridge with two notice requests that share a time but
 * name different URLs. It checks that each request ends up as its own notification, and that the
 * notification's tap intent carries that request's URL as callbackUrl.
 */
package com.solvetec.froadsqbk.base.libs.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void eachNoticeOpensItsOwnUrl() throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // All notices name the same time, one second ahead of now, so only the URLs tell them
        // apart.
        long time = System.currentTimeMillis() + 1000;
        // the same notice as another app would broadcast it: not the page's, so not shown
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NotificationService.miaoshaAction).putExtra(
                NotificationService.paramExtraKey, "{\"url\":\"http://127.0.0.1:18080/0.html\",\"time\":" + time + "}"));
        for (int i = 1; i <= 2; i++) {
            String body = "{\"url\":\"http://127.0.0.1:18080/" + i + ".html\",\"time\":" + time + "}";
            // The JSON body is URL-encoded into the fftjsbridge query string, in the form a page
            // uses to call the notice service.
            JsBridge.getInstance().handleRequest("fftjsbridge://FFT_Notice_Service?body=" + Uri.encode(body));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager shown = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls for up to 50 × 100 ms, that is five seconds, because the notifications may appear
        // only after the looper idle above. The loop stops as soon as two are present.
        for (int wait = 0; wait < 50 && shown.size() < 2; wait++) {
            Thread.sleep(100);
        }
        // The service is destroyed before the assertions, so it is torn down even when the count
        // check fails.
        service.destroy();
        assertEquals(2, shown.size());

        // Ids 0 and 1 are expected to follow request order, so id 0 must hold 1.html and id 1 must
        // hold 2.html.
        for (int id = 0; id < 2; id++) {
            assertEquals("http://127.0.0.1:18080/" + (id + 1) + ".html", shadowOf(
                    shown.getNotification(id).contentIntent).getSavedIntent().getStringExtra("callbackUrl"));
        }
    }
}
