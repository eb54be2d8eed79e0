/*
 * Page-load client for WebViewFragment. onPageStarted records the URL, shows the progress bar and
 * disables JsBridge for the view; onPageFinished hides the bar, shows the web content and enables
 * the bridge again. Load errors and SSL errors switch the fragment to its no-network view and
 * blank the WebView. shouldOverrideUrlLoading sorts each navigation into a WebView load with a
 * Referer, a JsBridge request, a phone call or an external intent.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.statistics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

class WebViewClientImpl extends WebViewClient {

	final WebViewFragment fragment;
	
	WebViewClientImpl(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.debug("SQWebViewFragment", "onLoadResource:" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.error("SQWebViewFragment", "onPageFinished");
		
		fragment.progressBar.setVisibility(View.GONE);
		fragment.showWebContent();
		
		JsBridge bridge = JsBridge.getInstance();
		bridge.enable(view);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("SQWebViewFragment", "onPageStarted:" + url);
		// about:blank is what the error handlers load, so skipping it keeps currentUrl on the page
		// to retry.
		if (!"about:blank".equals(url)) {
			fragment.currentUrl = url;
		}
		
		fragment.progressBar.setVisibility(View.VISIBLE);

		JsBridge bridge = JsBridge.getInstance();
		bridge.disable(view);
		
		PageLoadTracker.getInstance().resetFirstScreen();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Logger.error("SQWebViewFragment", "onReceivedError>>>errorCode:" + errorCode + ">>>description:" + description + ">>>failingUrl:" + failingUrl);
		// Stored so the reload button retries this URL; onPageStarted ignores the about:blank that
		// follows.
		fragment.currentUrl = failingUrl;
		
		fragment.showNoNetworkView();
		
		// Shows a blank page in place of the failed one while the fragment's error view is
		// visible.
		view.loadUrl("about:blank");
		
		StatisticsAgent.onCustomEvent(String.valueOf(errorCode), failingUrl, description);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.error("SQWebViewFragment", "onReceivedSslError");
		// The base implementation cancels the load; the same no-network view and blank page
		// follow, and currentUrl is left unchanged.
		super.onReceivedSslError(view, handler, error);

		fragment.showNoNetworkView();

		view.loadUrl("about:blank");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;

		Logger.debug("SQWebViewFragment", "shouldOverrideUrlLoading:" + url);

		if (url.toLowerCase().startsWith("file")
				&& (fragment.currentUrl == null
				|| !fragment.currentUrl.toLowerCase().startsWith("file"))) {
			// 非本地页面发起的file协议跳转交由WebView自身的访问策略处理
			return false;
		}

		// The "http" test already covers "https", and a file URL that reaches here came from a
		// local page. Loading it here lets the Referer header carry currentUrl, and handled stays
		// true.
		if (url.toLowerCase().startsWith("http")
				|| url.toLowerCase().startsWith("https")
				|| url.toLowerCase().startsWith("file")) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", fragment.currentUrl);
			view.loadUrl(url, extraHeaders);
		} else {
			JsBridge bridge = JsBridge.getInstance();
			// JsBridge gets first claim on other schemes, then tel: goes to the permission dialog,
			// and anything else goes to an external activity.
			if (bridge.handleRequest(url)) {
				handled = true;
			} else {
				if(url.toLowerCase().startsWith("tel:")){
					fragment.showCallPhoneDialog(url);
					handled = true;
				}else{
					// 对于非http/file协议的URL，跳转到intent所指定的Activity
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component and selector leaves only the URI to choose the
						// target activity.
						intent.setComponent(null);
						intent.setSelector(null);
						fragment.startActivity(intent);
						handled = true;
					} catch (Exception e) {
						Logger.error("SQWebViewFragment", "Webview Error no suport schema:" + e.getMessage());
						ToastUtils.showToast(fragment.context, R.string.sq_base_no_package_installed);
					}
				}
			}
		}
		return handled;
	}

}
