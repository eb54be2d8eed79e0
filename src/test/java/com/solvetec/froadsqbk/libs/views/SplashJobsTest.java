/*
 * Drives the splash screen against BankServer to check four jobs. The first caches a server splash
 * image, shows it on the next start and drops it once it is withdrawn. The second marks the guide
 * shown from its last page. The third switches the environment from the config screen. The fourth
 * downloads and installs an update, or exits when a forced update is refused. A test may launch
 * the launcher activity several times, and each controller is kept so restore can end them all.
 * restore also resets the guide flag, environment, splash image id, cached splash file and
 * downloaded package, so no test sees another's leftovers.
 */
package com.solvetec.froadsqbk.libs.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.views.webview.WebViewFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.constants.SplashConstants;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment;
import com.solvetec.stubs.server.BankServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

/**
 * The splash screen's jobs as a user meets them, from the manifest's launcher against BankServer: the splash image,
 * the guide, the environment switch and the upgrade to install.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    /**
     * Every test assigns this first; restore stops it.
     */
    private BankServer server;
    /**
     * Controllers in launch order; the guide test relies on the splash being at index 0 and the
     * guide it builds at index 1.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

    @After
    public void restore() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
        AppPreferences.setVersionGuideShown(version(), false);
        AppPreferences.setEnvironment("");
        // Called after the environment is cleared so the application's config is read again.
        SQApplication.getInstance().reloadConfig();
        AppPreferences.resetSplashImageId();
        splashFile().delete();
        new File(ApkPackageModel.getApkCachePath("9.9")).delete();
    }

    private static String version() {
        return SQApplication.getInstance().getVersionName();
    }

    private static File splashFile() {
        return new File(AppInfo.getSplashCacheDir(), SplashConstants.SPLASH_FILE_NAME);
    }

    private FragmentActivity start() throws Exception {
        // Launches the manifest's launcher once more and returns the activity of the controller
        // just added.
        started.add(WebScreen.launch());
        return (FragmentActivity) started.get(started.size() - 1).get();
    }

    /** Lets the splash's checks on the task pool end and reach the screen before its 2 s minimum has passed. */
    private static void awaitChecks() throws InterruptedException {
        // AsyncTask's shared pool is a ThreadPoolExecutor, whose task counters show when all
        // submitted work is done.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Sleeps 50 ms at a time for at most 200 rounds, about 10 s, until completed tasks catch
        // up with submitted ones, then runs what they posted to the main looper.
        for (int i = 0; i < 200 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int splashWidth(Activity splash) throws InterruptedException {
        awaitChecks();
        // The width of the bitmap behind the splash background tells the 37 px server image apart
        // from the built-in one.
        return ((BitmapDrawable) splash.findViewById(R.id.splash_bg).getBackground()).getBitmap().getWidth();
    }

    private static boolean webScreenShown(FragmentActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.social_bank_base_fragment_container);
        // The container must hold a WebViewFragment whose view is actually shown, not merely
        // added.
        return shown instanceof WebViewFragment && shown.getView().isShown();
    }

    /** Taps a button of the dialog the splash shows. */
    private static void tap(FragmentActivity splash, int buttonId) throws InterruptedException {
        // Clicks a button inside the dialog's own window, then settle(300) gives the app three 100
        // ms sleeps, each with 250 ms of looper time, to react.
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        dialog.getDialog().findViewById(buttonId).performClick();
        WebScreen.settle(300);
    }

    @Test
    public void serverSplashImageIsStoredShownOnNextStartAndWithdrawn() throws Exception {
        server = WebScreen.startServer(version());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A 37 by 61 PNG, so its width can identify it on a later start.
        ImageIO.write(new BufferedImage(37, 61, BufferedImage.TYPE_INT_RGB), "png", image);
        // The first start must store exactly these bytes in the splash cache file.
        server.setSplashImage("7", image.toByteArray());
        start();
        awaitChecks();
        assertArrayEquals(image.toByteArray(), Files.readAllBytes(splashFile().toPath()));

        // The second start must show the cached image, recognised by its 37 px width.
        assertEquals(37, splashWidth(start()));

        // Offering id "0" with no bytes withdraws the image, so the third start must show some
        // other width.
        server.setSplashImage("0", null);
        assertNotEquals(37, splashWidth(start()));
    }

    @Test
    public void guideLastButtonMarksVersionShownAndNextStartGoesToWebScreen() throws Exception {
        server = WebScreen.startServer(version());
        FragmentActivity splash = start();
        // With the guide not marked shown, the splash's next started activity is the guide, which
        // is built here as controller index 1.
        WebScreen.settle(4000);
        started.add(Robolectric.buildActivity(GuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup());
        GuideActivity guide = (GuideActivity) started.get(1).get();
        int last = guide.pagerAdapter.getCount() - 1;
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup page = (ViewGroup) guide.pagerAdapter.getFragment(last).getView().findViewById(R.id.step_root_layout);
        ((Button) page.getChildAt(page.getChildCount() - 1)).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(AppPreferences.isVersionGuideShown(version()));

        FragmentActivity next = start();
        WebScreen.settle(4000);
        // On the next start no started intent may name GuideActivity, and the web screen must end
        // up visible.
        for (Intent intent; (intent = shadowOf(next).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(intent.getComponent()).contains("GuideActivity"));
        }
        assertTrue(webScreenShown(next));
    }

    @Test
    public void configButtonSwitchesWebScreenToChosenEnvironment() throws Exception {
        server = WebScreen.startServer(version());
        AppPreferences.setVersionGuideShown(version(), true);
        FragmentActivity splash = start();
        // The config button must put ServerConfigFragment into the container.
        splash.findViewById(R.id.splash_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.social_bank_base_fragment_container) instanceof ServerConfigFragment);
        ((Spinner) splash.findViewById(R.id.server_config_spinner)).setSelection(1);
        WebScreen.settle(300);
        splash.findViewById(R.id.server_save_btn).performClick();
        WebScreen.settle(4000);

        assertTrue(webScreenShown(splash));
        assertEquals(SQApplication.getInstance().getConfig().getEnvironments().get(1).getUrl(),
                shadowOf((WebView) splash.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void updateOkInstallsDownloadedApkAndMustUpdateCancelExits() throws Exception {
        server = WebScreen.startServer(version());
        // The package is a short UTF-8 text, and the true argument marks 9.9 as the must-update
        // case that WebScreen.startServer does not set.
        byte[] apk = "apk of 9.9".getBytes("UTF-8");
        server.setNewestVersion("9.9", apk, true, "fixes");
        FragmentActivity refused = start();
        WebScreen.settle(4000);
        // The left button refuses the forced update: the splash must finish and ShadowProcess must
        // record the app's own process as killed.
        tap(refused, R.id.sq_common_dialog_left_button);
        assertTrue(refused.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        FragmentActivity splash = start();
        WebScreen.settle(4000);
        // A fresh start accepts with the right button, then a second right-button tap a second
        // later must lead to the install activity.
        tap(splash, R.id.sq_common_dialog_right_button);
        WebScreen.settle(1000);
        tap(splash, R.id.sq_common_dialog_right_button);
        Intent install = shadowOf(splash).getNextStartedActivity();
        // Permission request intents are skipped; the install intent must point at the cached 9.9
        // file, whose bytes must equal what the server sent.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(install.getAction())) {
            install = shadowOf(splash).getNextStartedActivity();
        }
        File downloaded = new File(ApkPackageModel.getApkCachePath("9.9"));
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
