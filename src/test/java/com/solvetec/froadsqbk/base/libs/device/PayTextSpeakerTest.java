/*
 * Checks that a pushed payment message is spoken as a sequence of audio clips, read back from the
 * resource id of each MediaPlayer created.
 */
package com.solvetec.froadsqbk.base.libs.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTextSpeakerTest {

    /**
     * Sends the push broadcast to this package only, with a custom_content JSON asking for the
     * text to be spoken.
     */
    private static void push(String speakContent) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("content", speakContent)
                .putExtra("custom_content", "{\"operation\":\"showmessage\",\"isNeedSpeak\":\"true\",\"speakContent\":\"" + speakContent + "\"}"));
    }

    @Test
    public void pushedAmountPlaysItsClipsInOrder() throws Exception {
        // Synchronized, since both the create listener and the polling loop touch it.
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        // Each clip reports a 10 ms duration with no preparation delay, so playback finishes
        // almost at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        push("收款abc元");
        // Lets the first message finish before the second is pushed.
        WebScreen.settle(500);
        push("收款2983.34元");
        // a speech holds the speaker's lock from its first clip to the end of its last
        for (int i = 0; i < 100 && (players.isEmpty() || PayTextSpeaker.getInstance().playLock.availablePermits() == 0); i++) {
            WebScreen.settle(100);
        }

        // After the paytext clip, 2983.34 expands to two, thousand, nine, hundred, eight, ten,
        // three, then point, three, four, and yuan last.
        List<Integer> clips = new ArrayList<Integer>();
        for (ShadowMediaPlayer player : players) {
            clips.add(player.getSourceResId());
        }
        // nothing before the amount: the non-number played none
        assertEquals(Arrays.asList(R.raw.paytext, R.raw.two, R.raw.thousand, R.raw.nine, R.raw.hundred, R.raw.eight, R.raw.ten,
                R.raw.three, R.raw.point, R.raw.three, R.raw.four, R.raw.yuan), clips);
    }
}
