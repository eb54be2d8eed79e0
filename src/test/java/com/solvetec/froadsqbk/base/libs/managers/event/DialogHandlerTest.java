/*
 * Builds a DialogHandler with separate positive and negative listeners, triggers it with a denied
 * call permission, and checks that the right-hand button shows the settings text, runs only the
 * positive listener and closes the dialog.
 */
package com.solvetec.froadsqbk.base.libs.managers.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHandlerTest {

    @Test
    public void deniedDialogButtonsRunTheirOwnListeners() {
        // A started activity for the dialog to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records which listener ran, so a swapped or doubled call shows in the list.
        final List<String> clicked = new ArrayList<String>();
        DialogHandler handler = DialogHandler.Builder.create(activity)
                .setTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
                .setMessage("message")
                .setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
                .setNegativeText(R.string.sq_base_str_cancel)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked.add("settings");
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked.add("cancel");
                    }
                }).build();

        // A denial is what shows the dialog; the DenyResult names the one refused permission.
        handler.onDenied(new DenyResult(Collections.singletonList("android.permission.CALL_PHONE")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button is the right-hand one in the dialog layout.
        TextView settings = (TextView) dialog.findViewById(R.id.sq_base_dialog_right_btn);
        assertEquals(activity.getString(R.string.sq_base_permission_rationale_settings_button_text), settings.getText().toString());
        settings.performClick();

        // Exactly one entry: the cancel listener did not fire.
        assertEquals(Collections.singletonList("settings"), clicked);
        // The click also dismissed the dialog.
        assertFalse(dialog.isShowing());
    }
}
