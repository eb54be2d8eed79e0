/*
 * Chrome client for WebViewFragment's WebView. It answers geolocation prompts, routes JS prompt
 * messages to JsBridge, and drives the fragment's progress bar and loading view. File-chooser
 * requests go to the fragment, which returns the pick through uploadCallbacks in onActivityResult.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

class WebChromeHandler extends WebChromeClient {

	final WebViewFragment fragment;
	
	WebChromeHandler(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// only pages of the app's own server (the index page's scheme, host and port) get the location
		Uri index = Uri.parse(SQApplication.getInstance().getIndexUrl()), page = Uri.parse(origin);
		callback.invoke(origin, index.getAuthority() != null && index.getAuthority().equals(page.getAuthority())
				&& index.getScheme().equals(page.getScheme()), false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean handled = false;
		JsBridge jsBridge = JsBridge.getInstance();
		// When JsBridge consumes the message, confirming the result closes the prompt with no
		// dialog; any other prompt gets the default behaviour.
		if (jsBridge.handleMessage(view, message)) {
			result.confirm();
			handled = true;
		} else {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return handled;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		fragment.progressBar.setProgress(newProgress);
		// Hides the bar once progress reaches 100; onReceivedTitle shows it again while progress
		// is below 100.
		if (newProgress == 100 && fragment.progressBar.isShown()) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		Logger.error("SQWebViewFragment", "onReceivedTitle");
		super.onReceivedTitle(view, title);
		fragment.showWebContent();
		if (fragment.progressBar.getProgress() < 100) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		// An earlier callback still pending is answered with null first, so it is not left
		// waiting.
		if (fragment.uploadCallbacks != null) {
			fragment.uploadCallbacks.onReceiveValue(null);
		}
		fragment.uploadCallbacks = filePathCallback;
		fragment.openFileChooser();
		// Returning true tells WebView that the fragment will answer filePathCallback.
		return true;
	}

}
