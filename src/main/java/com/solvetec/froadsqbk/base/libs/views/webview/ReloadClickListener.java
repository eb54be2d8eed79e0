/*
 * Click handler for the error view's reload button: it switches back to the loading view and
 * reloads currentUrl, which onReceivedError set to the failing URL.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

class ReloadClickListener implements View.OnClickListener {

	final WebViewFragment fragment;
	
	ReloadClickListener(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View view) {
		fragment.showLoadingView();
		Logger.debug("SQWebViewFragment", "load_error_btn>>>loadUrl:" + fragment.currentUrl);
		fragment.webView.loadUrl(fragment.currentUrl);
	}

}
