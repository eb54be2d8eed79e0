/*
 * Starts the web screen with a callbackUrl extra, as a tapped notification does. It checks that
 * the redirect question is asked once and is not asked again when the activity pauses and resumes.
 */
package com.solvetec.froadsqbk.base.libs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ValueAddedStandardMainActivityTest {

    @Test
    public void noticeRedirectIsAskedOnceNotOnEveryResume() {
        // as a tapped notification starts the web screen
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), ValueAddedStandardMainActivity.class)
                .putExtra("callbackUrl", "http://127.0.0.1:18080/notice.html");
        ActivityController<ValueAddedStandardMainActivity> screen =
                Robolectric.buildActivity(ValueAddedStandardMainActivity.class, notice).setup();
        // Setting up the activity with the extra must already have shown the question dialog.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要跳转吗?", shadowOf(question).getMessage().toString());
        // The negative button declines the question and keeps the screen in place, so any question
        // asked on resume would have to be a new dialog.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        screen.pause().resume(); // back from the camera or the scanner

        // The latest dialog is still the declined one, which shows that no second dialog was
        // built.
        assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
        screen.pause().stop().destroy(); // detach the web screen from the shared JS bridge
    }
}
