/*
 * Checks LockPatternView's string form of a pattern and its touch handling. One test runs
 * patternToString through the same StringUtils parameter encoding that the gesture state uses. The
 * other traces cells on a laid-out 300×300 view and reads what the OnPatternListener receives.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The gesture screens compare LockPatternView.patternToString with the value GestureLockState stores. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private String detected;

    @Test
    public void patternToStringIsStoredAndComparedAsTheScreensDo() {
        // The asserted "1478" shows that each cell becomes row * 3 + column + 1, with Cell.of
        // taking the row first, so Cell.of(2, 1) gives 8.
        List<LockPatternView.Cell> l = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 0),
                LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1));
        String value = LockPatternView.patternToString(l);
        assertEquals("1478", value);
        StringBuffer stored = new StringBuffer();
        // The value is stored next to another parameter and must come back unchanged when it is
        // extracted by its key.
        StringUtils.appendParam(stored, "mOrignalGestureLockValue", value);
        StringUtils.appendParam(stored, "mGestureLockWrongTimes", "0");
        assertEquals(value, StringUtils.extractValue(stored.toString(), "mOrignalGestureLockValue", ""));
        // Order matters, because the same four cells reversed give a different string.
        List<LockPatternView.Cell> reversed = Arrays.asList(l.get(3), l.get(2), l.get(1), l.get(0));
        assertNotEquals(value, LockPatternView.patternToString(reversed));
    }

    private void trace(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Index i maps to the centre of a 100-pixel cell at column i % 3 and row i / 3, so
            // cell 5 is touched at (250, 150).
            view.onTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * (cells[i] % 3), 50 + 100 * (cells[i] / 3), 0));
        }
        // The lift lands on the centre of cell 8. The "123" asserted later shows that the up event
        // adds no cell.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 250, 0));
    }

    @Test
    public void tracedCellsReachTheListenerAndResetReenablesInput() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out give the view the 300-pixel size that the touch coordinates in
        // trace assume.
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected = LockPatternView.patternToString(pattern);
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded() {
            }
        });
        // Cells 0, 4, 8, 4, 5 give "1596", because the second visit to cell 4 adds nothing.
        trace(view, 0, 4, 8, 4, 5);
        assertEquals("1596", detected);
        detected = null;
        // With input disabled, a full trace reaches no listener. reset turns input back on.
        view.disableInput();
        trace(view, 0, 1, 2);
        assertNull(detected);
        view.reset();
        trace(view, 0, 1, 2);
        assertEquals("123", detected);
    }
}
