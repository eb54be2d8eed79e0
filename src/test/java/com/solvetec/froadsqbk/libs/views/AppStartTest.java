/*
 * Runs the app's start under Robolectric from the manifest's launcher activity and checks where
 * each start ends, depending on what BankServer offers. A first run ends on the guide. A run with
 * the guide marked shown ends on the web screen. A newer version on the server ends on an update
 * dialog, and a start with no server ends on the no-network dialog. Each test sets up the server,
 * launches, then lets the splash settle before reading the started activities, fragments or
 * dialog. The server and controller live in fields so the @After method can end whichever of them
 * the test created.
 */
package com.solvetec.froadsqbk.libs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.views.webview.WebViewFragment;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.stubs.server.BankServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as Android runs it: the manifest's Application (SQApplication) and launcher activity, against the
 * server stand-in at the address socialbankconfig.xml names. Each step prints what the app shows; README "Run".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Stays null in the test that starts no server, which is why stopServer checks it.
     */
    private BankServer server;
    /**
     * Set only inside launch, so it is still null if a test fails before launching.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void stopServer() {
        if (controller != null) {
            // The activity is taken down through pause, stop and destroy before the server is
            // stopped.
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(String newestVersion) throws Exception {
        // WebScreen.startServer also gives the server a 2048-byte package and release notes for
        // newestVersion, then starts it.
        server = WebScreen.startServer(newestVersion);
        System.out.println("[run] server stand-in on 127.0.0.1:" + server.getPort() + ", newest version " + newestVersion);
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and lets the splash run until it settles. */
    private FragmentActivity launch() throws Exception {
        SQApplication app = (SQApplication) RuntimeEnvironment.getApplication();
        System.out.println("[run] application " + app.getClass().getSimpleName() + ", version " + app.getVersionName()
                + ", index " + app.getIndexUrl());
        controller = WebScreen.launch();
        FragmentActivity activity = (FragmentActivity) controller.get();
        // Printed before settling, so this shows what the launcher displays on its first frame,
        // before the splash's background work has run.
        System.out.println("[run] " + activity.getClass().getSimpleName() + " shows " + visibleFragments(activity));
        // Forty rounds of a 100 ms real sleep, each followed by 250 ms of main-looper time, so the
        // splash's threads and its delayed posts both get to finish.
        WebScreen.settle(4000);
        System.out.println("[run] after the splash: " + visibleFragments(activity));
        return activity;
    }

    /**
     * Space-separated simple names of the fragments that are added and not hidden; getFragments
     * may hold null slots, hence the check, and no match gives "" after trim.
     */
    private static String visibleFragments(FragmentActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                shown.append(fragment.getClass().getSimpleName()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    private static String dialogMessage(FragmentActivity activity) {
        // The dialog is looked up by the tag "DialogFragment"; null means none is showing and
        // nothing is printed.
        BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        if (dialog == null) {
            return null;
        }
        // The message comes from the dialog's arguments bundle under this full key, not from its
        // views.
        String message = dialog.getArguments().getString("com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment.DIALOGARGS_CONTENT");
        System.out.println("[run] dialog: " + message);
        return message;
    }

    @Test
    public void firstRunEndsOnGuide() throws Exception {
        // 1.0 is offered here, unlike the 9.9 of the update test, and the assertions below expect
        // the guide rather than an update dialog.
        startServer("1.0");
        FragmentActivity activity = launch();
        // With the guide never marked shown for this version, the splash's next started activity
        // must be GuideActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a GuideActivity to check that it has at least one
        // page.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        System.out.println("[run] guide shows " + guide.pagerAdapter.getCount() + " pages");
        assertTrue(guide.pagerAdapter.getCount() > 0);
    }

    @Test
    public void guideShownEndsOnWebScreen() throws Exception {
        startServer("1.0");
        // Marks the guide shown for the app's own version, so this start must not leave the
        // launcher activity.
        AppPreferences.setVersionGuideShown(SQApplication.getInstance().getVersionName(), true);
        FragmentActivity activity = launch();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Any started intent with an explicit component fails and prints that class name;
            // intents without a component pass.
            assertNull(started.getComponent() == null ? null : started.getComponent().getClassName(), started.getComponent());
        }
        // Exactly one visible fragment, the web view, is expected once the splash is done.
        assertEquals("WebViewFragment", visibleFragments(activity));
        WebViewFragment web = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(
                com.solvetec.froadsqbk.libs.R.id.social_bank_base_fragment_container);
        WebView webView = (WebView) web.getView().findViewById(com.solvetec.froadsqbk.base.libs.R.id.webview);
        // The web view's last loaded URL must be the configured index page.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        System.out.println("[run] web screen loads " + loaded);
        assertEquals(SQApplication.getInstance().getIndexUrl(), loaded);
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialog() throws Exception {
        // 9.9 is offered so the server's version is newer, and the dialog message must quote it.
        startServer("9.9");
        String message = dialogMessage(launch());
        assertNotNull(message);
        assertTrue(message, message.contains("9.9"));
    }

    @Test
    public void unreachableServerShowsRetryDialog() throws Exception {
        // No server is started here, so the app's request to its configured address gets no answer
        // and the no-network message is expected.
        FragmentActivity activity = launch();
        assertEquals(activity.getString(com.solvetec.froadsqbk.libs.R.string.welcome_nonet_message), dialogMessage(activity));
    }
}
