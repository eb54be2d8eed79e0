/*
 * Shows each dialog in a fresh FragmentActivity, sets its right listener only after it is shown,
 * and taps its single button. Both dialog kinds share one helper, which checks that the tap
 * reached the listener exactly once and that the dialog was dismissed.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One-button dialogs (empty left text) whose right listener is set once they show: the one button runs it. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * Collects the view passed to each click, so the helper can check both the count and which
     * view was clicked.
     */
    private final List<View> clicked = new ArrayList<View>();

    private void tapOneButtonAfterSettingTheListener(DialogFragment dialog) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // Commits the show right away, so getDialog and its views exist before the listener is
        // set.
        activity.getSupportFragmentManager().executePendingTransactions();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        };
        // The two dialog types each declare their own setRightClickListener, so the helper casts
        // to whichever type the argument is.
        if (dialog instanceof BaseDialogFragment) {
            ((BaseDialogFragment) dialog).setRightClickListener(listener);
        } else {
            ((ProgressDialogFragment) dialog).setRightClickListener(listener);
        }
        View button = dialog.getDialog().findViewById(R.id.sq_common_dialog_one_button);
        button.performClick();
        // Runs pending main-looper work, so the dismissal is complete before the fragment lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicked.size());
        // The listener must receive the one-button view itself as its argument.
        assertEquals(button, clicked.get(0));
        // A null lookup by tag shows that the dialog was removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void messageDialogRunsALateRightListener() {
        tapOneButtonAfterSettingTheListener(BaseDialogFragment.newInstance(null, "content", "", "OK"));
    }

    @Test
    public void progressDialogRunsALateRightListener() {
        tapOneButtonAfterSettingTheListener(ProgressDialogFragment.newInstance(null, "Cancel"));
    }
}
