/*
 * Drives the pay-code screen under Robolectric. A WebScreen page calls FFT_GeneratePayCode_Service
 * with member cookies, the started CodeOnPayActivity is built, and the CodeOnPayService intents
 * the app starts are run by hand against the WebScreen's bank server. One test takes an order on
 * the shown code and cancels it. One calls the service offline while another activity is on top.
 * One makes the server's answers fail, then checks the retries and that the progress bar ends.
 * Each test sets screen, and close tears down whatever the test opened.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.checker.PayCodeChecker;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCode;
import com.solvetec.froadsqbk.base.libs.services.CodeOnPayService;
import com.solvetec.froadsqbk.base.libs.utils.SqProgressBar;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.libs.views.ServerConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The pay-code screen as a page opens it, against BankServer: the code shown, an order on it, its cancellation; asked offline. */
@RunWith(RobolectricTestRunner.class)
public class CodeOnPayActivityTest {
    private WebScreen screen;
    private ActivityController<CodeOnPayActivity> payScreen;

    @After
    public void close() {
        // payScreen stays null in the offline test, which never opens the pay screen.
        if (payScreen != null) {
            payScreen.pause().stop().destroy();
        }
        screen.close();
        // Cookies live in the shared CookieManager, so they are cleared for the next test.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Runs the CodeOnPayService requests the app started, as WebScreen.reply() runs the JS bridge's service. */
    private static void runService() throws Exception {
        Method handle = CodeOnPayService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // Drains every started service intent; intents for other services are dropped, not run.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (CodeOnPayService.class.getName().equals(started.getComponent().getClassName())) {
                handle.invoke(Robolectric.buildService(CodeOnPayService.class, started).create().get(), started);
            }
        }
        // Idling the main looper delivers the replies the service posted back to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay-code screen as a page opens it for the signed-in member M100. */
    private CodeOnPayActivity openPayScreen() throws Exception {
        screen = WebScreen.open();
        // Cookies are set on the index URL before the bridge call so the app can read the member
        // code and token from them; the first test checks that the token is picked up.
        CookieManager.getInstance().setCookie(SQApplication.getInstance().getIndexUrl(), "memberCode=M100");
        CookieManager.getInstance().setCookie(SQApplication.getInstance().getIndexUrl(), "u_login_token=dG9rZW4=");
        screen.fft("FFT_GeneratePayCode_Service", "{}", "onPayCode");
        Intent started = screen.nextStarted();
        // The bridge call must start CodeOnPayActivity next; its intent is reused so the activity
        // gets the page's extras.
        assertEquals(CodeOnPayActivity.class.getName(), started.getComponent().getClassName());
        payScreen = Robolectric.buildActivity(CodeOnPayActivity.class, started).setup();
        return payScreen.get();
    }

    @Test
    public void codeTakesAnOrderThatAsksThePasswordAndIsCancelledAtTheBank() throws Exception {
        CodeOnPayActivity pay = openPayScreen();
        assertEquals("dG9rZW4=", CodeOnPayManager.getInstance().getToken());
        runService();
        TextView shown = (TextView) pay.findViewById(R.id.code_on_pay_bar_code_txt);
        // The pay code exists only after runService has answered the screen's request.
        assertTrue(pay.payCode, pay.payCode.matches("90\\d{19}"));
        // Spaces are removed because the text view shows the code in groups.
        assertEquals(pay.payCode, shown.getText().toString().replace(" ", ""));

        // The order is placed at the bank with true as its last argument, the case the test name
        // describes as asking for the password.
        String orderId = screen.server.placeOrder(pay.payCode, 100, true);
        // Up to 100 settle rounds of 100 each, ending early once passwordPopup is set.
        for (int i = 0; i < 100 && pay.passwordPopup == null; i++) {
            WebScreen.settle(100);
        }
        assertTrue(pay.passwordPopup.isShowing());
        assertEquals(orderId, pay.getOrderNum());

        // Cancel in the popup, then the right button of the alert that follows confirms; the
        // cancel request itself runs in the service.
        pay.passwordPopup.getContentView().findViewById(R.id.code_on_pay_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        runService();
        // A new checker asks the bank for the code's status, which must be 2 or 3 after the
        // cancel.
        assertTrue(new PayCodeChecker(pay, null, "M100", 0).requestCheckResult(pay.payCode, "M100").isStatus2Or3());
    }

    @Test
    public void payCodeOfflineWhileAnotherScreenIsOnTopDoesNotCrash() throws Exception {
        screen = WebScreen.open();
        // No active network, and ServerConfigActivity is built on top so the web screen is not in
        // front when the bridge call runs.
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<ServerConfigActivity> top = Robolectric.buildActivity(ServerConfigActivity.class).setup();
        try {
            // The test passes when fft returns true and nothing throws.
            assertTrue(screen.fft("FFT_GeneratePayCode_Service", "{\"requireGestureValidation\":\"false\"}", "onPayCode"));
        } finally {
            top.pause().stop().destroy();
        }
    }

    /** Pay info with an empty field, or that makes no code, is asked for three times more; a failed password ends the progress. */
    @Test
    public void failedAnswersAreRetriedThreeTimesAndEndTheProgress() throws Exception {
        CodeOnPayActivity pay = openPayScreen();
        // From here the server answers with a blank key exponent.
        screen.server.setKeyExpBlank(true);
        // Four rounds: the first request and three retries, after which the network exception
        // dialog shows.
        for (int i = 0; i < 4; i++) {
            runService();
        }
        TextView error = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_content);
        assertEquals(pay.getString(R.string.sq_alert_dialog_net_exception), error.getText().toString());
        // With the retries used up, one more 10010 reply carrying an empty PayCode must start no
        // service request.
        Message noCode = Message.obtain(null, 10010);
        noCode.getData().putSerializable("response", new PayCode());
        HandlerStack.getInstance().sendMessage2(noCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With the server stopped the password request fails; no visible SqProgressBar may remain
        // among the content view's children.
        screen.server.stop();
        pay.submitPassword("123456");
        runService();
        ViewGroup content = (ViewGroup) pay.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof SqProgressBar && content.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }
}
