package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JsBridgeMessage;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.QrCodeAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
	private final JsBridge bridge = JsBridge.getInstance();
	private WebView webView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new WebView(activity);
		activity.setContentView(webView);
		bridge.attach(webView);
		bridge.resume(webView);
		bridge.enable(webView);
	}

	@After
	public void tearDown() {
		bridge.detach(webView);
		bridge.clearActions();
	}

	/** Drains the queues as SocialBankJsNotifyService does and returns what the page was sent. */
	private String delivered() {
		bridge.release();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void fftRequestIsParsedDispatchedAndAnswered() {
		assertFalse(bridge.handleRequest("tel:10086"));
		assertFalse(bridge.handleRequest("sqjsbridge://SqOnJsReady/1/e30="));
		assertFalse(bridge.handleRequest("fftjsbridge://FFT_Unknown_Service?script=f"));

		String body = "{\"actions\":[{\"action\":\"gps\",\"jsCallback\":\"onGps\",\"urlCallback\":\"\"}]}";
		assertTrue(bridge.handleRequest("fftjsbridge://FFT_NativeNotification?body=" + Uri.encode(body)));
		assertEquals("onGps", bridge.getAction("gps").getJsCallback());

		assertTrue(bridge.handleRequest("fftjsbridge://FFT_GetNetworkInfo_Service?script=onNet"));
		assertTrue(delivered().startsWith("javascript:window.onNet('\\u007b\\u0022connected\\u0022"));

		assertTrue(bridge.handleRequest("fftjsbridge://FFT_GetNetworkInfo_Service?script=onNet&callbackName="
				+ Uri.encode("file:///cb.html")));
		assertTrue(delivered().startsWith("file:///cb.html?connected="));
	}

	@Test
	public void sqMessagesRegisterHandshakeAndReceiveEvents() {
		assertFalse(bridge.handleMessage(webView, "fftjsbridge://FFT_NativeNotification"));
		String actions = "{\"actions\":[{\"action\":\"gps\",\"jsCallback\":\"onGps\",\"urlCallback\":\"\"}]}";
		assertTrue(bridge.handleMessage(webView, "sqjsbridge://SqNativeNotificationService/1/"
				+ Base64.encodeToString(actions.getBytes(), Base64.NO_WRAP)));
		String ready = "{\"nativeToJsMethod\":\"nativeCall\"}";
		assertTrue(bridge.handleMessage(webView, "sqjsbridge://SqOnJsReady/2/"
				+ Base64.encodeToString(ready.getBytes(), Base64.NO_WRAP)));

		assertTrue(bridge.sendToJs("{\"lat\":\"1\"}", "gps", false));
		assertEquals("javascript:nativeCall('onGps', '{\\\"lat\\\":\\\"1\\\"}')", delivered());

		// a scan result with code 2 answers the second entry of "callbacks", not the top-level callback
		String scan = "{\"callback\":\"onMain\",\"callbacks\":[{\"callback\":\"onFirst\"},{\"callback\":\"onSecond\"}]}";
		bridge.setCallback(new QrCodeAction(JsBridgeMessage.parse("sqjsbridge://SqQRCodeService/3/"
				+ Base64.encodeToString(scan.getBytes(), Base64.NO_WRAP))));
		bridge.dispatchResult(2, "ok");
		assertEquals("javascript:nativeCall('onSecond', 'ok')", delivered());
	}
}
