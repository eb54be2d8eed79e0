/*
 * Launches the web screen against a local bank server, with the version guide flag set for the
 * current version name. It then presses back three times to check the exit timing. Each test must
 * assign server and controller, because restore tears both down and clears the flag again.
 */
package com.solvetec.froadsqbk.base.libs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.stubs.server.BankServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Leaving the app from the web screen (before a page has taken over back): the first back only hints, a second one
 * within 2 seconds ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BackExitTest {

    private BankServer server;
    private ActivityController<? extends Activity> controller;

    @After
    public void restore() {
        // The activity is paused, stopped and destroyed before the server stops.
        controller.pause().stop().destroy();
        server.stop();
        AppPreferences.setVersionGuideShown(SQApplication.getInstance().getVersionName(), false);
    }

    /**
     * Sends a full back press, key down then key up, and then lets the screen settle for 200 ms.
     */
    private void back() throws InterruptedException {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        WebScreen.settle(200);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        server = WebScreen.startServer(SQApplication.getInstance().getVersionName());
        // The flag is keyed by version name and reset in restore, so later tests see it unset.
        AppPreferences.setVersionGuideShown(SQApplication.getInstance().getVersionName(), true);
        controller = WebScreen.launch();
        // Waits four seconds for the page to load before any key is pressed.
        WebScreen.settle(4000);

        back();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms goes past the two-second window, so the next back counts as a first
        // press again. It shows a second toast instead of exiting.
        WebScreen.settle(2100);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(controller.get().isFinishing());

        // This third press comes about 200 ms after the second one, inside the window. The
        // activity therefore finishes and the process is killed.
        back();
        assertTrue(controller.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
