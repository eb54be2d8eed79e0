/*
 * Handles WebView download requests by logging the request details and passing the URL to a
 * browsable ACTION_VIEW intent, so the download is left to whichever app on the device handles
 * that URL.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class DownloadHandler implements DownloadListener {

	final WebViewFragment fragment;
	
	DownloadHandler(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		Logger.error("SQWebViewFragment", "url=" + url);
		Logger.error("SQWebViewFragment", "userAgent=" + userAgent);
		Logger.error("SQWebViewFragment", "contentDisposition=" + contentDisposition);
		Logger.error("SQWebViewFragment", "mimetype=" + mimetype);
		Logger.error("SQWebViewFragment", "contentLength=" + contentLength);

		// Only url reaches the intent; userAgent, contentDisposition, mimetype and contentLength
		// are logged but not used.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		fragment.startActivity(intent);
	}

}
