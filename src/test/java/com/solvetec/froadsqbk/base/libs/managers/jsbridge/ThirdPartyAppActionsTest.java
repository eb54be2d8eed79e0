/*
 * Plays the page's share and third-party pay requests through WebScreen. share() builds the
 * payload, with a thumbnail written to the cache folder and referenced by file URI. The tests
 * check the reply when no app takes ACTION_SEND text, the Intent sent once one is registered, and
 * the reply when the thumbnail cannot be decoded as a picture. They also check that a pay order
 * whose listed fields are all "1" ends with the WebView loading cancelUrl. Results that arrive
 * from background work are polled for about 5 s.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

/** The page's WeChat share and Alipay pay, through the web screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAppActionsTest {

	private static final String PAGE = "http://127.0.0.1:18080/news.html";
	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void close() {
		screen.close();
	}

	private String share() throws Exception {
		// The thumbnail is PICTURE written to the cache folder, and the payload carries it as a
		// file: URI.
		File thumb = new File(screen.activity.getCacheDir(), "thumb.png");
		Files.write(thumb.toPath(), Base64.decode(MediaActionsTest.PICTURE, Base64.DEFAULT));
		return new JSONObject().put("type", "1").put("title", "Card news").put("description", "New services")
				.put("thumb", thumb.toURI().toString()).put("media_type", "0").put("meida_url", PAGE).toString();
	}

	@Test
	public void sqShareWithoutWeChatTellsThePage() throws Exception {
		assertTrue(screen.sq("SqShareService", "{\"callback\":\"onShare\",\"data\":" + share() + "}"));
		assertEquals("javascript:nativeCall('onShare', '{\\\"result\\\":\\\"false\\\",\\\"err_msg\\\":\\\"No wechat installed.\\\"}')",
				screen.reply());
	}

	private void installWeChat() throws Exception {
		// Registers an activity in the com.tencent.mm package with a DEFAULT-category ACTION_SEND
		// filter for text/plain, so the app's intent lookup finds a share target.
		ShadowPackageManager packages = shadowOf(screen.activity.getPackageManager());
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
		packages.addActivityIfNotPresent(weChat);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		packages.addIntentFilterForActivity(weChat, send);
	}

	@Test
	public void sqShareHandsThePageToWeChat() throws Exception {
		installWeChat();
		assertTrue(screen.sq("SqShareService", "{\"callback\":\"onShare\",\"data\":" + share() + "}"));
		Intent shared = null;
		// The share Intent is read from the application's started activities, not the activity's.
		// It is polled up to 50 times at 100 ms each.
		for (int i = 0; i < 50 && (shared = shadowOf(screen.activity.getApplication()).getNextStartedActivity()) == null; i++) {
			WebScreen.settle(100);
		}
		assertNotNull(shared);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("com.tencent.mm", shared.getPackage());
		assertEquals("Card news", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the page address with a deviceId query parameter appended.
		assertEquals(PAGE + "?deviceId=" + DeviceInfo.getDeviceId(), shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // Robolectric's default BitmapFactory makes a picture of any bytes
	public void sqShareWithAThumbThatIsNoPictureTellsThePage() throws Exception {
		installWeChat();
		File thumb = new File(screen.activity.getCacheDir(), "thumb.txt");
		// The file holds plain text, which the native BitmapFactory cannot decode.
		Files.write(thumb.toPath(), "no picture".getBytes());
		String share = new JSONObject(share()).put("thumb", thumb.toURI().toString()).toString();
		assertTrue(screen.sq("SqShareService", "{\"callback\":\"onShare\",\"data\":" + share + "}"));
		// The reply escapes each slash in the thumb URI as \/, and the Sq reply then doubles that
		// backslash. So file:/x is expected as file:\\/x, which is what the replace produces.
		String expected = "javascript:nativeCall('onShare', '{\\\"result\\\":\\\"false\\\",\\\"err_msg\\\":\\\"fail to get thumb: "
				+ thumb.toURI().toString().replace("/", "\\\\/") + "\\\"}')";
		for (int i = 0; i < 50 && !expected.equals(screen.reply()); i++) {
			WebScreen.settle(100);
		}
		assertEquals(expected, screen.reply());
	}

	@Test
	public void fftThirdPlatformPayNotPaidSendsThePageToItsCancelUrl() throws Exception {
		StringBuilder order = new StringBuilder();
		// Each key is appended as key="1"&, which leaves a trailing & after sign_type.
		for (String key : ("partner seller_id out_trade_no subject body total_fee notify_url service payment_type"
				+ " _input_charset it_b_pay return_url sign sign_type").split(" ")) {
			order.append(key).append("=\"1\"&");
		}
		String cancelUrl = "http://127.0.0.1:18080/order/cancel";
		assertTrue(screen.fft("FFT_ThirdPlatformPay_Service", new JSONObject().put("payType", "15")
				.put("data", order.toString()).put("cancelUrl", cancelUrl).toString(), "onPay"));
		// The reply here is a page load, not a script call, so this polls until the last loaded
		// URL equals cancelUrl.
		for (int i = 0; i < 50 && !cancelUrl.equals(screen.reply()); i++) {
			WebScreen.settle(100);
		}
		assertEquals(cancelUrl, screen.reply());
	}
}
