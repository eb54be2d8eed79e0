package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.stubs.server.BankServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web screen as the app sets it up, for tests that play a page: BankServer running, the manifest's launcher
 * started (guide already shown), the index page loaded and the {@code SqOnJsReady} handshake made. Calls go in
 * through the app's own WebView hooks and replies are read from what the app loads into its WebView.
 */
public class WebScreen {

	public final BankServer server;
	public final ActivityController<? extends Activity> controller;
	public final FragmentActivity activity;
	public final WebView webView;

	private WebScreen(BankServer server, ActivityController<? extends Activity> controller) {
		this.server = server;
		this.controller = controller;
		activity = (FragmentActivity) controller.get();
		webView = (WebView) activity.findViewById(com.solvetec.froadsqbk.base.libs.R.id.webview);
	}

	/** Starts BankServer on the address the config names, offering {@code newestVersion}. */
	public static BankServer startServer(String newestVersion) throws Exception {
		BankServer server = new BankServer(BankServer.DEFAULT_PORT);
		server.setNewestVersion(newestVersion, new byte[2048], false, "fixes");
		server.start();
		return server;
	}

	/** Launches the manifest's MAIN/LAUNCHER activity (then {@link #settle} lets the splash run). */
	public static ActivityController<? extends Activity> launch() throws Exception {
		SQApplication app = (SQApplication) RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launcher);
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launcher).setup();
	}

	/** Lets the app's background work and the main looper run for about {@code millis}. */
	public static void settle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	/** The web screen with its index page loaded, no permission request open and the page ready. */
	public static WebScreen open() throws Exception {
		BankServer server = startServer(SQApplication.getInstance().getVersionName());
		AppPreferences.setVersionGuideShown(SQApplication.getInstance().getVersionName(), true);
		WebScreen screen = new WebScreen(server, launch());
		settle(4000);
		screen.pageLoaded(SQApplication.getInstance().getIndexUrl());
		if (shadowOf(screen.activity).getLastRequestedPermission() != null) {
			// a location request left by an earlier page: refused, so that the next request is asked
			screen.answerPermissions(false);
		}
		assertTrue(screen.sq("SqOnJsReady", "{\"nativeToJsMethod\":\"nativeCall\"}"));
		return screen;
	}

	/** Tells the app that the page at {@code url} has loaded, as the WebView does. */
	public void pageLoaded(String url) {
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
	}

	/** A page's {@code prompt()} of a {@code sqjsbridge://} message; returns whether the app took it. */
	public boolean sq(String service, String json) {
		String message = "sqjsbridge://" + service + "/1/" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
		Class<?> receiver = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.webkit.JsResult$ResultReceiver");
		Object answered = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (proxy, method, args) -> null);
		return shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "",
				ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver, answered)));
	}

	/** A page's navigation to {@code fftjsbridge://<service>?body=<json>&script=<script>}. */
	public boolean fft(String service, String json, String script) {
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"fftjsbridge://" + service + "?body=" + Uri.encode(json) + "&script=" + script);
	}

	/** Runs the SocialBankJsNotifyService intents the app started and returns what the WebView last loaded. */
	public String reply() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (SocialBankJsNotifyService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(SocialBankJsNotifyService.class, started).create().get().onHandleIntent(started);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** An FFT reply with the protocol's {@code \\uXXXX} escapes turned back into characters. */
	public static String unescape(String reply) {
		StringBuilder text = new StringBuilder();
		Matcher escape = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(reply);
		while (escape.find()) {
			escape.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
		}
		return escape.appendTail(text).toString();
	}

	/** The next activity the app started, past the system's permission dialogs. */
	public Intent nextStarted() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Answers the last permission request of {@code host} as the system does, through dispatchRequestPermissionsResult. */
	public static void answerPermissions(Activity host, boolean granted) {
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (granted) {
			shadowOf(host.getApplication()).grantPermissions(request.requestedPermissions);
		} else {
			shadowOf(host.getApplication()).denyPermissions(request.requestedPermissions);
		}
		Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		try {
			Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
			dispatch.setAccessible(true);
			dispatch.invoke(host, request.requestCode, data);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void answerPermissions(boolean granted) {
		answerPermissions(activity, granted);
	}

	/** Ends the screen and the server. */
	public void close() {
		controller.pause().stop().destroy();
		server.stop();
	}
}
