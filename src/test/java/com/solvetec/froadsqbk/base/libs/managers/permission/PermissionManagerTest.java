/*
 * Checks PermissionManager's request flow on a BaseActivity host. It covers a rationale shown
 * through a Callback, system grant and deny, refusal of an overlapping request, a cancelled
 * rationale, and no system request for a permission already held. setUp stores the last request
 * the system had received, so a test can use assertSame to prove no new request was made. answer()
 * plays the system: it fills one result for every requested permission and calls
 * onRequestPermissionsResult on the activity.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * A BaseActivity with an empty initViews, used only as the host that PermissionManager
     * requests through.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void initViews() {
        }
    }

    /**
     * Keeps the last values it was given. Fields stay null until their method is called, which
     * tells a test which path ran.
     */
    static class RecordingCallback implements Callback {
        List<PermissionRationale> rationales;
        PermissionAction action;
        PermissionResult result;

        @Override
        public void process(PermissionResult result) {
            this.result = result;
        }

        @Override
        public void processList(List<PermissionRationale> rationales, PermissionAction action) {
            this.rationales = rationales;
            this.action = action;
        }
    }

    /**
     * Proceeds as soon as a rationale arrives, so a rationale never stops the request.
     */
    static class RecordingHandler implements EventHandler {
        DenyResult denied;
        GrantResult granted;

        @Override
        public void onDenied(DenyResult result) {
            denied = result;
        }

        @Override
        public void onGranted(GrantResult result) {
            granted = result;
        }

        @Override
        public void onRationale(PermissionRationale rationale, PermissionAction action) {
            action.proceed();
        }
    }

    private HostActivity activity;
    /** what the system was last asked before the test's own request */
    private ShadowActivity.PermissionsRequest asked;

    @Before
    public void setUp() {
        // onResume puts the activity on the HandlerStack, where PermissionManager finds it
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // the first resume lets modules (location) ask for their permissions: start each test idle
        PermissionManager.init();
        // Null when nothing has been asked yet, which assertSame still compares correctly.
        asked = shadowOf(activity).getLastRequestedPermission();
    }

    /** the system answers through the activity, as Android does */
    private ShadowActivity.PermissionsRequest answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same result is used for every requested permission. Two permissions answered as
        // denied give {DENIED, DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // The application's permission state is changed only on grant. A denied answer leaves it
        // unchanged.
        if (result == PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Called on the activity directly, the entry point Android uses for permission results.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    @Test
    public void rationaleThenProceedThenSystemGrantGivesGrantedResult() {
        // With a rationale due for CAMERA, the manager hands the callback a rationale list before
        // any system request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        RecordingCallback callback = new RecordingCallback();

        assertTrue(PermissionManager.requestPermissions(callback, CAMERA));
        assertEquals(1, callback.rationales.size());
        // assertSame shows the system got no request while the rationale was pending.
        assertSame("asked before the user saw the rationale", asked, shadowOf(activity).getLastRequestedPermission());

        callback.action.proceed();
        ShadowActivity.PermissionsRequest request = answer(PERMISSION_GRANTED);

        assertEquals(CAMERA, request.requestedPermissions[0]);
        assertTrue(callback.result.isGranted());
        // The request is over once the result arrives, so a new request can be taken.
        assertFalse(PermissionManager.isRequesting());
    }

    @Test
    public void systemDenyGivesDeniedResultToEventHandler() {
        RecordingHandler handler = new RecordingHandler();

        // The EventHandler path: a deny arrives at onDenied, and granted stays null.
        assertTrue(PermissionManager.requestPermissions(handler, CALL_PHONE));
        answer(PERMISSION_DENIED);

        assertNotNull(handler.denied);
        assertNull(handler.granted);
        assertFalse(PermissionManager.isRequesting());
    }

    @Test
    public void secondRequestWhileOneRunsIsRefused() {
        RecordingCallback first = new RecordingCallback();
        RecordingCallback second = new RecordingCallback();

        assertTrue(PermissionManager.requestPermissions(first, CAMERA));
        assertTrue(PermissionManager.isRequesting());
        // Refused while the first request is pending, and the refused callback is never given a
        // result.
        assertFalse(PermissionManager.requestPermissions(second, CALL_PHONE));

        answer(PERMISSION_GRANTED);
        assertTrue(first.result.isGranted());
        assertNull(second.result);
        assertTrue("a new request is taken once the first is done",
                PermissionManager.requestPermissions(second, CALL_PHONE));
    }

    @Test
    public void cancelledRationaleGivesDeniedWithoutAskingTheSystem() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        RecordingCallback callback = new RecordingCallback();

        PermissionManager.requestPermissions(callback, CAMERA);
        // Cancelling the rationale reports not granted and leaves the system's last request
        // unchanged.
        callback.action.cancel();

        assertFalse(callback.result.isGranted());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertFalse(PermissionManager.isRequesting());
    }

    @Test
    public void alreadyGrantedPermissionIsNotAskedAgain() {
        // The permission is granted before the request, so the granted result reaches the callback
        // during requestPermissions itself.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        RecordingCallback callback = new RecordingCallback();

        assertTrue(PermissionManager.requestPermissions(callback, CAMERA));

        assertTrue(callback.result.isGranted());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
