/*
 * Plays a page's Sq and FFT login services against the web screen and drives the sign-in activity
 * that the app starts. signIn() either types a name and taps the button or presses back, then
 * returns that activity's result to the web screen. Each test begins by asserting that the answer
 * is not logged in. After each test, handler 2 is executed before the screen closes, so the next
 * test starts from the same state.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's sign-in services and the app's sign-in (handler 2), through the web screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInServicesTest {

	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void signOutAndClose() {
		((ManagedHandler) HandlerManager.getInstance().getHandler(2)).execute();
		screen.close();
	}

	/**
	 * Runs the sign-in screen the app started: types {@code name} and taps the button, or leaves it by back when
	 * {@code name} is null; its result goes back to the web screen as Android hands it. Returns the started Intent.
	 */
	private Intent signIn(String name) throws Exception {
		Intent started = screen.nextStarted();
		// The activity class comes from the started Intent's component, so the test does not name
		// which sign-in screen the app uses.
		Activity signIn = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		if (name == null) {
			signIn.onBackPressed();
		} else {
			((EditText) signIn.findViewById(R.id.sign_in_name)).setText(name);
			signIn.findViewById(R.id.sign_in_btn).performClick();
		}
		// Both paths must finish the activity before its result code and Intent are read from its
		// shadow.
		assertTrue(signIn.isFinishing());
		// receiveResult hands the result to the web screen's onActivityResult for the original
		// Intent, as Android would.
		shadowOf(screen.activity).receiveResult(started, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		return started;
	}

	/** The Sq page's is-logged-in answer. */
	private String sqIsLogin() {
		assertTrue(screen.sq("SqIsLoginService", "{\"callback\":\"onIs\"}"));
		return screen.reply();
	}

	@Test
	public void sqOpenLoginSignsInOnTheScreenUntilLogOut() throws Exception {
		assertEquals("javascript:nativeCall('onIs', '{\\\"success\\\":false}')", sqIsLogin());

		assertTrue(screen.sq("SqOpenLoginService", "{\"callback\":\"onOpen\"}"));
		// Backing out answers success as the string "cancel". Signing in answers boolean true with
		// an empty data field.
		signIn(null);
		assertEquals("javascript:nativeCall('onOpen', '{\\\"success\\\":\\\"cancel\\\"}')", screen.reply());
		assertTrue(screen.sq("SqOpenLoginService", "{\"callback\":\"onOpen\"}"));
		signIn("alice");
		assertEquals("javascript:nativeCall('onOpen', '{\\\"success\\\":true,\\\"data\\\":\\\"\\\"}')", screen.reply());
		// The strings are compared whole, so key order matters. After sign-in, the open reply
		// lists success before data, but the is-logged-in reply and later open replies list data
		// first.
		assertEquals("javascript:nativeCall('onIs', '{\\\"data\\\":\\\"\\\",\\\"success\\\":true}')", sqIsLogin());

		// signed in: answered at once, no sign-in screen
		assertTrue(screen.sq("SqOpenLoginService", "{\"callback\":\"onOpen\"}"));
		assertEquals("javascript:nativeCall('onOpen', '{\\\"data\\\":\\\"\\\",\\\"success\\\":true}')", screen.reply());
		// No activity was started, because an open request while signed in is answered directly.
		assertNull(screen.nextStarted());

		assertTrue(screen.sq("SqLoginOutService", "{}"));
		assertEquals("javascript:nativeCall('onIs', '{\\\"success\\\":false}')", sqIsLogin());
	}

	/** The FFT page's is-logged-in answer. */
	private String fftIsLogin() {
		assertTrue(screen.fft("FFT_isLogin_Service", "{}", "onIs"));
		return WebScreen.unescape(screen.reply());
	}

	@Test
	public void fftLoginInfoSignsInOnTheScreenUntilLogOut() throws Exception {
		assertEquals("javascript:window.onIs('{\"success\":false}')", fftIsLogin());

		assertTrue(screen.fft("FFT_LoginInfo_Service", "{}", "onInfo"));
		Intent signInScreen = signIn("bob");
		// Signing in through FFT_LoginInfo_Service answers an object holding only an empty mac
		// field.
		assertEquals("javascript:window.onInfo('{\"mac\":\"\"}')", WebScreen.unescape(screen.reply()));
		assertEquals("javascript:window.onIs('{\"data\":\"\",\"success\":true}')", fftIsLogin());

		assertTrue(screen.fft("FFT_loginOut_Service", "{}", "onOut"));
		assertEquals("javascript:window.onIs('{\"success\":false}')", fftIsLogin());
		assertTrue(screen.fft("FFT_openLogin_Service", "{}", "onOpen"));
		// After log out, FFT_openLogin_Service starts the same sign-in component as before.
		assertEquals(signInScreen.getComponent(), screen.nextStarted().getComponent());
	}
}
