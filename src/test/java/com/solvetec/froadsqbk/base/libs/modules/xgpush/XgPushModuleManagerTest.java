/*
 * Sends two push-message broadcasts through Robolectric, each carrying a different URL in its
 * content and in its showmessage custom content. It then checks that the app's push receiver posts
 * one notification per message, and that tapping each one opens that message's own URL.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XgPushModuleManagerTest {

    @Test
    public void eachPushMessageOpensItsOwnUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 2; i++) {
            String url = "http://127.0.0.1:18080/" + i + ".html";
            Thread.sleep(5); // the notification id is the clock's millisecond
            // The explicit package limits delivery to the app's own receiver. The custom content
            // is JSON that names the showmessage operation and carries the URL as data.
            app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("content", url)
                    .putExtra("custom_content", "{\"operation\":\"showmessage\",\"data\":\"" + url + "\"}"));
            // Runs the queued receiver on the main looper before the next message is sent, so each
            // notification is posted in turn.
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Two notifications prove the ids differed, because a shared id would have replaced the
        // first notification.
        assertEquals(2, shown.size());
        // Pairs each notification's ticker text with the URL extra of its own tap intent, so two
        // intents that both point to one URL fail the test.
        for (Notification notification : shown) {
            assertEquals(notification.tickerText.toString(), shadowOf(notification.contentIntent).getSavedIntent()
                    .getStringExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL"));
        }
    }
}
