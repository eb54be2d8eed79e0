/*
 * Sends XG push intents to the app's receiver as broadcasts under Robolectric and checks what they
 * lead to. A message push posts a notification whose tap opens the web screen on the pushed URL,
 * and a clicked openurl feedback opens its URL directly. Account pushes reach the top screen's
 * event handler while an account is signed in, and an accountlogout push disables handler 2, shows
 * the logout dialog and stops them. Only the test that opens a WebScreen signs out and closes it
 * afterwards.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.stubs.login.SignInActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push messages as the manifest's XgMessageReceiver gets them from XG. */
@RunWith(RobolectricTestRunner.class)
public class XgMessageReceiverTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private WebScreen screen;

	@After
	public void signOutAndClose() {
		// Only the account test sets screen.
		if (screen != null) {
			SQApplication.getInstance().sendInitMessage();
			screen.close();
		}
	}

	/** A push of {@code action} with the custom content {@code custom}, as XG hands it to the app. */
	private Intent push(String action, String custom) {
		// setPackage limits the broadcast to this app; custom_content carries the JSON with the
		// operation and its data.
		return new Intent(action).setPackage(app.getPackageName()).putExtra("custom_content", custom);
	}

	/** The web screen the app started: the page it loads. */
	private String pageOpened() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started activity is built so its WebView loads, read, then torn down before the next
		// push.
		assertEquals(ValueAddedStandardMainActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<ValueAddedStandardMainActivity> web =
				Robolectric.buildActivity(ValueAddedStandardMainActivity.class, started).setup();
		String page = shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl();
		web.pause().stop().destroy();
		return page;
	}

	@Test
	public void messageNotificationAndOpenUrlClickOpenTheWebScreenOnTheirPage() throws Exception {
		String news = "http://127.0.0.1:18080/news.html";
		app.sendBroadcast(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"operation\":\"showmessage\",\"data\":\"" + news + "\"}")
				.putExtra("content", "news"));
		shadowOf(Looper.getMainLooper()).idle();
		// get(0) is taken as this push's notification; sending its contentIntent stands for the
		// tap.
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0)
				.contentIntent.send();
		assertEquals(news, pageOpened());

		String offer = "http://127.0.0.1:18080/offer.html";
		// With TYPE_CLICKED the feedback acts as a tap, so the page opens without any notification
		// being read.
		app.sendBroadcast(push(XGPushBaseReceiver.ACTION_FEEDBACK, "{\"operation\":\"openurl\",\"data\":\"" + offer + "\"}")
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_CLICKED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(offer, pageOpened());
	}

	/** Whether an account push of {@code operation} reaches the top screen's handler as message {@code what}. */
	private boolean reachesTopScreen(String operation, int what) {
		// Idles first so messages left from earlier steps are not counted as this push's.
		shadowOf(Looper.getMainLooper()).idle();
		// data is JSON nested in JSON, hence the escaped quotes; dependsaccount true marks it as
		// an account push.
		app.sendBroadcast(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"operation\":\"" + operation
				+ "\",\"dependsaccount\":\"true\",\"data\":\"{\\\"orderNum\\\":\\\"9\\\",\\\"payCode\\\":\\\"1\\\"}\"}"));
		// One task runs only the receiver, so the message it posted is still queued and
		// hasMessages sees it; a full idle would handle the message and remove it.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the receiver, not yet the handler
		return ((BaseActivity) screen.activity).getEventListener().hasMessages(what);
	}

	@Test
	public void accountPushesReachTheTopScreenUntilAccountLogoutSignsOut() throws Exception {
		screen = WebScreen.open();
		ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
		((EditText) signIn.get().findViewById(R.id.sign_in_name)).setText("bob");
		signIn.get().findViewById(R.id.sign_in_btn).performClick();
		// The page reports bob's sign-in as account 8 after the stub sign-in.
		assertTrue(screen.sq("SqAccountOperateService",
				"{\"data\":{\"optType\":\"1\",\"uniqueAccount\":\"bob\",\"uniqueAccountId\":\"8\"}}"));
		// 10017 and 10018 are the message codes the top screen's listener gets for these two
		// operations.
		assertTrue(reachesTopScreen("showPwdBox", 10017));
		assertTrue(reachesTopScreen("tradeResult", 10018));

		app.sendBroadcast(push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"operation\":\"accountlogout\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((ManagedHandler) HandlerManager.getInstance().getHandler(2)).isEnabled());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.sq_alert_dialog_login_out),
				((TextView) dialog.findViewById(R.id.sq_alert_dialog_content)).getText().toString());
		// After accountlogout the same push no longer reaches the screen.
		assertFalse(reachesTopScreen("showPwdBox", 10017));
	}
}
