/*
 * Plays a page that asks, through the web screen, whether a gesture lock is set and asks to set
 * one, then drives GestureLockSettingActivity with simulated finger traces and checks the state
 * the page is told. Each test first binds account id 13 with SqAccountOperateService. While the
 * setting screen runs, the web screen is paused, and it is resumed only after the setting screen
 * is destroyed, as when one activity covers another. After each test, resetGesture is called by
 * reflection with true before the screen closes, so no pattern carries over.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsActionsTest.sqReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockSettingActivity;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The page's gesture actions for a bound account; the pattern and the account are reset after. */
@RunWith(RobolectricTestRunner.class)
public class JsGestureActionsTest {

	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void close() {
		// as after too many wrong patterns: the account's pattern cleared, then logged out
		ReflectionHelpers.callInstanceMethod(GestureLockManager.getInstance(), "resetGesture", ClassParameter.from(boolean.class, true));
		screen.close();
	}

	/** Traces the 3x3 cells (0 top left .. 8 bottom right) with a finger, as a user draws a pattern. */
	private static void draw(View lock, int... cells) {
		// Each cell is a third of the view's width, and the width also sets the row height, so the
		// traces land on the intended cells only while the view is square.
		float cell = lock.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs one step more than there are cells. Step 0 presses on the first cell, the
		// middle steps move, and the last step lifts on the last cell again. For 0,1,2,5 that
		// gives DOWN on 0, MOVE on 1, 2 and 5, and UP on 5.
		for (int i = 0; i <= cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			int c = cells[Math.min(i, cells.length - 1)];
			// Cell c is hit at its centre: x = (c % 3 + 0.5) * cell and y = (c / 3 + 0.5) * cell.
			// On a 300 px view, cell 5 lands at (250, 150).
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell * (c % 3 + 0.5f), cell * (c / 3 + 0.5f), 0));
		}
		// Runs the work the touch handling posted, so each draw is complete before the next one
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void patternDrawnTwiceAnswersStateZeroAndIsSetTurnsFromZeroToOne() {
		screen.sq("SqIsSetGesturePwdService", "{\"callback\":\"onIsSet\"}");
		assertEquals(sqReply("onIsSet", "{\"state\":\"0\"}"), screen.reply());
		screen.sq("SqAccountOperateService", "{\"data\":{\"optType\":\"1\",\"uniqueAccount\":\"tester\",\"uniqueAccountId\":\"13\"}}");

		assertTrue(screen.sq("SqSetGesturePwdService", "{\"callback\":\"onSet\"}"));
		Intent started = screen.nextStarted();
		assertEquals(GestureLockSettingActivity.class.getName(), started.getComponent().getClassName());
		screen.controller.pause();
		ActivityController<GestureLockSettingActivity> setting = Robolectric.buildActivity(GestureLockSettingActivity.class, started).setup();
		View lock = setting.get().findViewById(R.id.sq_base_gesture_lock_view);
		// Drawing the same four-cell pattern twice sets it, and the setting screen then finishes.
		draw(lock, 0, 1, 2, 5);
		draw(lock, 0, 1, 2, 5);
		assertTrue(setting.get().isFinishing());
		setting.pause().stop().destroy();
		screen.controller.resume();
		// Setting a pattern answers state 0 through onSet, while the later
		// SqIsSetGesturePwdService answers 1; both values are checked exactly as sent.
		assertEquals(sqReply("onSet", "{\"state\":\"0\"}"), screen.reply());

		screen.sq("SqIsSetGesturePwdService", "{\"callback\":\"onIsSet\"}");
		assertEquals(sqReply("onIsSet", "{\"state\":\"1\"}"), screen.reply());
	}

	@Test
	public void fiveWrongOldPatternsEndTheSetupAndTellThePageNoLockIsSet() {
		screen.sq("SqAccountOperateService", "{\"data\":{\"optType\":\"1\",\"uniqueAccount\":\"tester\",\"uniqueAccountId\":\"13\"}}");
		GestureLockState state = new GestureLockState("13");
		// Stores a prior value for account 13, so the setting screen holds an old pattern that the
		// drawn 0,1,2,5 is expected not to match.
		state.setOriginalValue("1478");
		ReflectionHelpers.callInstanceMethod(state, "save");

		assertTrue(screen.sq("SqSetGesturePwdService", "{\"callback\":\"onSet\"}"));
		screen.controller.pause();
		ActivityController<GestureLockSettingActivity> setting =
				Robolectric.buildActivity(GestureLockSettingActivity.class, screen.nextStarted()).setup();
		// Five wrong attempts in a row. After each one, the main looper's clock moves 500 ms, so
		// delayed work posted by the view runs before the next trace.
		for (int i = 0; i < 5; i++) {
			draw(setting.get().findViewById(R.id.sq_base_gesture_lock_view), 0, 1, 2, 5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		((DialogFragment) setting.get().getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog()
				.findViewById(R.id.sq_common_dialog_one_button).performClick();
		assertTrue(setting.get().isFinishing());
		setting.pause().stop().destroy();
		screen.controller.resume();
		assertEquals(sqReply("onSet", "{\"state\":\"1\"}"), screen.reply());
	}
}
