package com.solvetec.froadsqbk.base.libs.modules.gps;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.lang.reflect.Method;
import java.util.Arrays;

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
        int[] results = new int[refused.requestedPermissions.length];
        Arrays.fill(results, PERMISSION_DENIED);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, refused.requestCode, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, refused.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));

        assertNotSame(refused, pageAsksLocation(activity));
        screen.pause().stop().destroy(); // detach the web screen from the shared JS bridge
    }

    private static PermissionsRequest pageAsksLocation(Activity activity) {
        JsBridge.getInstance().handleRequest("fftjsbridge://FFT_GPS_Service?script=onGps");
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        return asked;
    }
}
