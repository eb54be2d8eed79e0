/*
 * Tests the gesture lock for a signed-in account. Before each test a pattern is saved for account
 * 7, the page reports the sign-in through SqAccountOperateService, and the HeartbeatService intent
 * the app starts is built so the heartbeat runs. The tests lock the web screen by a screen-off
 * broadcast or by five idle minutes and drive GestureLockValidateActivity with synthetic touches.
 * After each test the heartbeat is destroyed, sendInitMessage is sent and a fresh state is saved
 * for account 7, so the next test starts from the same point.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.stubs.login.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** A signed-in account with a gesture pattern: when the app brings up the unlock screen, and what the screen does. */
@RunWith(RobolectricTestRunner.class)
public class GestureUnlockTest {

	private WebScreen screen;
	private ServiceController<HeartbeatService> heartbeat;

	@Before
	public void signInWithPattern() throws Exception {
		screen = WebScreen.open();
		// the pattern 1-4-7-8 set for account 7
		GestureLockState state = new GestureLockState("7");
		// The stored digits count cells from 1 while draw counts from 0, so this pattern is drawn
		// as 0, 3, 6, 7.
		state.setOriginalValue("1478");
		state.save();
		// the page tells the app who signed in (module event 6): the lock starts its heartbeat service
		assertTrue(screen.sq("SqAccountOperateService",
				"{\"data\":{\"optType\":\"1\",\"uniqueAccount\":\"alice\",\"uniqueAccountId\":\"7\"}}"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Skips the intents of other services started by the sign-in until the HeartbeatService
		// one.
		while (!started.getComponent().getClassName().equals(HeartbeatService.class.getName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// Only created here; signOut destroys it.
		heartbeat = Robolectric.buildService(HeartbeatService.class, started).create();
	}

	@After
	public void signOut() {
		heartbeat.destroy();
		SQApplication.getInstance().sendInitMessage();
		new GestureLockState("7").save();
		screen.close();
	}

	/** The unlock screen the app {@code started}. */
	private static ActivityController<GestureLockValidateActivity> unlockScreen(Intent started) {
		assertEquals(GestureLockValidateActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(GestureLockValidateActivity.class, started).setup();
	}

	/** The web screen goes to the background and comes back. */
	private void pauseAndResume() {
		// A pause and resume with no screen off and no idle time is the case that must not lock.
		screen.controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen goes off and on again over the web screen: the unlock screen the app starts. */
	private ActivityController<GestureLockValidateActivity> lockByScreenOff() {
		// The screen-off broadcast is handled on the main looper; the unlock screen is started on
		// the next resume.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		pauseAndResume();
		return unlockScreen(screen.nextStarted());
	}

	@Test
	public void screenOffOrFiveIdleMinutesBringUpTheUnlockScreen() throws Exception {
		pauseAndResume();
		assertNull(screen.nextStarted());
		lockByScreenOff().pause().stop().destroy();

		screen.controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		Thread.sleep(1500); // the heartbeat checks once a second
		// While the screen is paused no unlock screen is started; it comes on resume.
		assertNull(screen.nextStarted());
		screen.controller.resume();
		Intent started = null;
		// Polls up to 50 times, 100 ms apart, for the unlock screen started on resume.
		for (int i = 0; i < 50 && (started = screen.nextStarted()) == null; i++) {
			Thread.sleep(100);
		}
		unlockScreen(started).pause().stop().destroy();
	}

	/** Draws the cells (0-8, row by row) on the screen's pattern view as a finger does. */
	private static void draw(GestureLockValidateActivity lock, int... cells) {
		View view = lock.findViewById(R.id.sq_base_gesture_lock_view);
		// Each cell is a third of the view's width, used for both axes; cell 7 is column 7%3=1 and
		// row 7/3=2, touched at (1.5, 2.5) cell widths.
		float cell = view.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// The first point is ACTION_DOWN and the rest ACTION_MOVE, all with the same
			// timestamp.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					cell * (cells[i] % 3 + 0.5f), cell * (cells[i] / 3 + 0.5f), 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		// Half a second of looper time lets the view report the pattern and the prompt update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String prompt(GestureLockValidateActivity lock) {
		return ((TextView) lock.findViewById(R.id.sq_base_gesture_prompt_textview)).getText().toString();
	}

	@Test
	public void wrongPatternsCountDownTheRightOneUnlocksAndFiveWrongSignOut() {
		// Signs in as alice through the stub SignInActivity, the account the setup reported.
		ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
		((EditText) signIn.get().findViewById(R.id.sign_in_name)).setText("alice");
		signIn.get().findViewById(R.id.sign_in_btn).performClick();

		ActivityController<GestureLockValidateActivity> lock = lockByScreenOff();
		draw(lock.get(), 0, 1, 2);
		// 0, 1, 2 is wrong, and the prompt shows 4 tries left.
		assertEquals(lock.get().getString(R.string.sq_base_wrong_gesture_prompt, 4), prompt(lock.get()));
		draw(lock.get(), 0, 3, 6, 7);
		// 0, 3, 6, 7 is the saved pattern, and the right pattern finishes the unlock screen.
		assertTrue(lock.get().isFinishing());
		lock.pause().stop().destroy();

		lock = lockByScreenOff();
		// Five wrong patterns on a new unlock screen reach the limit.
		for (int i = 0; i < 5; i++) {
			draw(lock.get(), 0, 1, 2);
		}
		assertEquals(lock.get().getString(R.string.sq_base_gesture_max_error_gesture_prompt), prompt(lock.get()));
		// At the limit the pattern is cleared, no account is saved and the handler registered
		// under 2 is disabled.
		assertFalse(GestureLockState.load("7").isGestureLockSet());
		assertNull(GestureLockManager.getInstance().loadSavedAccount());
		assertFalse(((ManagedHandler) HandlerManager.getInstance().getHandler(2)).isEnabled());
		lock.pause().stop().destroy();
	}
}
