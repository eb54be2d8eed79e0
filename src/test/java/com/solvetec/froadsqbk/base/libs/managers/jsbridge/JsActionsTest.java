/*
 * Calls JS bridge actions the way a page would, through WebScreen's sq and fft entry points, and
 * checks both the reply text and the app-side effect: started intents, popups, toasts,
 * notifications and finishing activities. Permission-gated actions start nothing until
 * answerPermissions grants the request. Asynchronous effects are awaited by polling with sleeps or
 * by idling the main looper. The sqReply helper builds the exact nativeCall string that a Sq reply
 * is expected to be.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** JS actions as a page on the web screen calls them: the reply the page gets and what the app does. */
@RunWith(RobolectricTestRunner.class)
public class JsActionsTest {

	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void close() {
		screen.close();
	}

	/** A Sq script reply: the page's nativeCall with its callback and the data as a JS string. */
	static String sqReply(String callback, String json) {
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again: {"r":"a\"b"} becomes {\"r\":\"a\\\"b\"}.
		return "javascript:nativeCall('" + callback + "', '" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "')";
	}

	@Test
	public void qrScanStartsScannerAfterCameraPermissionAndItsResultReachesThePage() {
		assertTrue(screen.sq("SqQRCodeService", "{\"callback\":\"onScan\"}"));
		// Nothing starts before the camera permission is answered.
		assertNull(screen.nextStarted());
		screen.answerPermissions(true);
		Intent scanner = screen.nextStarted();
		assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
		// The trailing space in the scanned text is gone from the reply.
		shadowOf(screen.activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "6222 "));
		assertEquals(sqReply("onScan", "{\"crcodeResult\":\"6222\"}"), screen.reply());

		HandlerManager.getInstance().addHandler(1, new ResultHandler() {}); // a scan-result handler as a host app registers it
		try {
			// With a handler registered under 1, the result still reaches the page, and a quote in
			// it is escaped for the JS string.
			screen.sq("SqQRCodeService", "{\"callback\":\"onScan\"}");
			shadowOf(screen.activity).receiveResult(screen.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("result", "a\"b"));
			assertEquals(sqReply("onScan", "{\"crcodeResult\":\"a\\\"b\"}"), screen.reply());
		} finally {
			// Removed through reflection in finally, so later tests never see handler 1.
			ReflectionHelpers.<Map<?, ?>>getField(HandlerManager.getInstance(), "handlers").remove(1);
		}
	}

	@Test
	public void networkInfoFollowsTheConnection() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		screen.sq("SqNetworkInfoService", "{\"callback\":\"onNet\"}");
		assertEquals(sqReply("onNet", "{\"connected\":\"true\",\"type\":\"wifi\"}"), screen.reply());
		// No active network reads as disconnected with type offline.
		network.setActiveNetworkInfo(null);
		screen.sq("SqNetworkInfoService", "{\"callback\":\"onNet\"}");
		assertEquals(sqReply("onNet", "{\"connected\":\"false\",\"type\":\"offline\"}"), screen.reply());
	}

	@Test
	public void cipherKeyboardGivesTypedLengthToThePage() throws Exception {
		screen.sq("SqCipherKeyboardService", "{\"callback\":\"onPwd\",\"data\":{\"type\":\"0\"}}");
		// The keyboard is a PopupWindow, found as the latest one the application shadow recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		for (int tag : new int[] {0, 11, 3, 12}) { // three digits, OK
			popup.getContentView().findViewWithTag(tag).performClick();
		}
		// OK closes the keyboard.
		assertFalse(popup.isShowing());
		String reply = null;
		// String.valueOf turns a null reply into text so contains can run; polling gives up after
		// 50 rounds of 100 ms.
		for (int wait = 0; wait < 50 && !String.valueOf(reply = screen.reply()).contains("onPwd"); wait++) {
			Thread.sleep(100); // the PIN is encrypted on a thread of its own
		}
		// pwd is empty: RsaEncryptor's certificate type is blank (a hidden value left so), so it encrypts to ""
		assertEquals(sqReply("onPwd", "{\"pwd\":\"\",\"length\":\"3\"}"), reply);
	}

	@Test
	public void fftCipherKeyboardShowsWithNoViewFocused() {
		// The FFT variant names its type fft_type, and the keyboard must show even though no view
		// holds focus.
		screen.fft("FFT_CipherKeyboard_Service", "{\"fft_type\":\"0\"}", "onPwd");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void callTelAsksPermissionThenCalls() {
		screen.fft("FFT_CallTel_Service", "{\"fft_Tell\":\"10086\"}", "onTel");
		// The call intent waits for the phone permission.
		assertNull(screen.nextStarted());
		screen.answerPermissions(true);
		Intent call = screen.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void noticeIsPostedAtItsTimeAndAPastOneIsNot() throws Exception {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// Due 1.5 s from now; the first notice below is set 1.5 s in the past.
		long time = System.currentTimeMillis() + 1500;
		try {
			screen.fft("FFT_Notice_Service", "{\"url\":\"http://127.0.0.1:18080/past.html\",\"time\":" + (time - 3000) + "}", "onNotice");
			screen.fft("FFT_Notice_Service", "{\"url\":\"http://127.0.0.1:18080/due.html\",\"time\":" + time + "}", "onNotice");
			// Scheduling is acknowledged at once, well before the due time.
			assertEquals("javascript:window.onNotice('{\"success\":\"true\"}')", WebScreen.unescape(screen.reply()));
			ShadowNotificationManager shown = shadowOf((NotificationManager)
					RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
			// Polls every 20 ms until something is posted or 3 s past the due time.
			while (shown.size() == 0 && System.currentTimeMillis() < time + 3000) {
				Thread.sleep(20);
			}
			// Posted no earlier than the due time.
			assertTrue(System.currentTimeMillis() >= time);
			// Extra wait, so a late post of the past notice would show up in the count.
			Thread.sleep(200);
			assertEquals(1, shown.size());
			// The posted notice's content intent carries the due page as callbackUrl.
			assertEquals("http://127.0.0.1:18080/due.html", shadowOf(shown.getAllNotifications().get(0).contentIntent)
					.getSavedIntent().getStringExtra("callbackUrl"));
		} finally {
			// Destroyed in finally so the service does not outlive the test.
			service.destroy();
		}
	}

	@Test
	public void backHomeWarnsOnTheFirstPressAndFinishesOnTheSecond() {
		screen.fft("FFT_BackPhoneHomePage_Service", "{}", "onBack");
		// The first call only warns.
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.activity.isFinishing());
		screen.fft("FFT_BackPhoneHomePage_Service", "{}", "onBack");
		// Queued main-looper work runs before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void webviewFinishFinishesTheEarlierWebScreen() {
		// A second web screen is opened on top of the test's own.
		ActivityController<ValueAddedStandardMainActivity> later = Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup();
		assertTrue(screen.sq("SqWebviewFinishService", "{}"));
		shadowOf(Looper.getMainLooper()).idle();
		// The later screen is torn down, and the earlier one is left finishing.
		later.pause().stop().destroy();
		assertTrue(screen.activity.isFinishing());
	}
}
