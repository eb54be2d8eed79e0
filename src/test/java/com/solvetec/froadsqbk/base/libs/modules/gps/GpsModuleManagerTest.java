/*
 * Checks that once the location permission is refused, the page's next FFT_GPS_Service request
 * asks for the permission again rather than reusing the refused request. The test drives the
 * shared JsBridge against a ValueAddedStandardMainActivity, refuses the system request, follows
 * the refusal dialog to the app settings and then repeats the page's request.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GpsModuleManagerTest {

    @Test
    public void locationRefusedOnceIsAskedAgainOnTheNextRequest() throws Exception {
        ActivityController<ValueAddedStandardMainActivity> screen =
                Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup();
        Activity activity = screen.get();
        // start idle: the resume (here or in an earlier test) may have left a location request open
        PermissionManager.init();
        ((GpsModuleManager) ModuleManager.getInstance().getModule(
                "com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager")).pendingActions.clear();

        PermissionsRequest refused = pageAsksLocation(activity);
        WebScreen.answerPermissions(activity, false);
        // the refusal's dialog: its settings button opens the app's settings
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_base_dialog_right_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The permission request is also recorded as a started activity, so those intents are
        // skipped.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());

        // A different PermissionsRequest object shows the second request was made anew.
        assertNotSame(refused, pageAsksLocation(activity));
        screen.pause().stop().destroy(); // detach the web screen from the shared JS bridge
    }

    private static PermissionsRequest pageAsksLocation(Activity activity) {
        // The module is reached through the URL a page's bridge call uses, with onGps as the
        // callback script.
        JsBridge.getInstance().handleRequest("fftjsbridge://FFT_GPS_Service?script=onGps");
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        return asked;
    }
}
