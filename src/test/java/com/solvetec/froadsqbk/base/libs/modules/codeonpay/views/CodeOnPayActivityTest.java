package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.checker.PayCodeChecker;
import com.solvetec.froadsqbk.base.libs.services.CodeOnPayService;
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
        if (payScreen != null) {
            payScreen.pause().stop().destroy();
        }
        screen.close();
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Runs the CodeOnPayService requests the app started, as WebScreen.reply() runs the JS bridge's service. */
    private static void runService() throws Exception {
        Method handle = CodeOnPayService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (CodeOnPayService.class.getName().equals(started.getComponent().getClassName())) {
                handle.invoke(Robolectric.buildService(CodeOnPayService.class, started).create().get(), started);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeTakesAnOrderThatAsksThePasswordAndIsCancelledAtTheBank() throws Exception {
        screen = WebScreen.open();
        CookieManager.getInstance().setCookie(SQApplication.getInstance().getIndexUrl(), "memberCode=M100");
        screen.fft("FFT_GeneratePayCode_Service", "{}", "onPayCode");
        Intent started = screen.nextStarted();
        assertEquals(CodeOnPayActivity.class.getName(), started.getComponent().getClassName());
        payScreen = Robolectric.buildActivity(CodeOnPayActivity.class, started).setup();
        CodeOnPayActivity pay = payScreen.get();
        runService();
        TextView shown = (TextView) pay.findViewById(R.id.code_on_pay_bar_code_txt);
        assertTrue(pay.payCode, pay.payCode.matches("90\\d{19}"));
        assertEquals(pay.payCode, shown.getText().toString().replace(" ", ""));

        String orderId = screen.server.placeOrder(pay.payCode, 100, true);
        for (int i = 0; i < 100 && pay.resultDialog == null; i++) {
            WebScreen.settle(100);
        }
        assertTrue(pay.resultDialog.isShowing());
        assertEquals(orderId, pay.getOrderNum());

        pay.resultDialog.getContentView().findViewById(R.id.code_on_pay_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sq_alert_dialog_right).performClick();
        runService();
        assertTrue(new PayCodeChecker(pay, null, "M100", 0).requestCheckResult(pay.payCode, "M100").isStatus2Or3());
    }

    @Test
    public void payCodeOfflineWhileAnotherScreenIsOnTopDoesNotCrash() throws Exception {
        screen = WebScreen.open();
        shadowOf((ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<ServerConfigActivity> top = Robolectric.buildActivity(ServerConfigActivity.class).setup();
        try {
            assertTrue(screen.fft("FFT_GeneratePayCode_Service", "{\"requireGestureValidation\":\"false\"}", "onPayCode"));
        } finally {
            top.pause().stop().destroy();
        }
    }
}
