/*
 * Each test opens a fresh WebScreen and closes it afterwards. Between those steps it calls the
 * WebViewClient or WebChromeClient that the fragment installed on its WebView, directly, as the
 * WebView itself would. It then checks the screen's reaction through Robolectric shadows.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The web screen's error page, its tel: and app links and the location it gives pages, as the page's WebView asks. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void close() {
		screen.close();
	}

	@Test
	public void failedLoadShowsTheErrorPageWhoseReloadLoadsThePageAgain() {
		String page = "http://127.0.0.1:18080/news.html";
		// Reports a refused connection for the page URL, as a failed load would.
		shadowOf(screen.webView).getWebViewClient().onReceivedError(screen.webView, WebViewClient.ERROR_CONNECT, "refused", page);

		TextView hint = (TextView) screen.activity.findViewById(R.id.sq_base_operation_hint);
		// The error page is taken to be the parent view of the hint text.
		View errorPage = (View) hint.getParent();
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		assertTrue(hint.getText().toString().startsWith(screen.activity.getString(R.string.sq_base_no_network_hint)));
		// While the error page shows, the failing page is replaced by about:blank.
		assertEquals("about:blank", shadowOf(screen.webView).getLastLoadedUrl());

		screen.activity.findViewById(R.id.sq_base_reload_operation).performClick();
		assertEquals(View.GONE, errorPage.getVisibility());
		// Reload hides the error page and loads the URL that failed, not about:blank.
		assertEquals(page, shadowOf(screen.webView).getLastLoadedUrl());
	}

	@Test
	public void telLinkAsksForCallPhoneAndGrantedStartsTheCall() {
		// Returning true means the WebView does not load the tel: URL itself. The call first waits
		// for the CALL_PHONE permission.
		assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "tel:95566"));
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen.activity).getLastRequestedPermission().requestedPermissions[0]);

		// Granting the permission lets the pending call go ahead as an activity start with the
		// tel: URI as its data.
		screen.answerPermissions(true);
		assertEquals(Uri.parse("tel:95566"), screen.nextStarted().getData());
	}

	@Test
	public void appSchemeLinkStartsTheAppAndIsNotLoaded() {
		// A custom app scheme is handed out as an activity start, and the override returns true so
		// the WebView never loads it.
		assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "bankapp://open"));
		assertEquals(Uri.parse("bankapp://open"), screen.nextStarted().getData());
	}

	@Test
	public void locationIsGivenToTheAppsOwnPagesOnly() {
		List<String> allowed = new ArrayList<String>();
		// The callback records only the origins it is told to allow.
		GeolocationPermissions.Callback answer = (origin, allow, retain) -> { if (allow) allowed.add(origin); };
		shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080/", answer);
		shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.2/", answer);
		assertEquals(Arrays.asList("http://127.0.0.1:18080/"), allowed);
	}
}
