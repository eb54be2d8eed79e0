/*
 * Delayed task posted from onResume that shows the return button only if the fragment is still
 * resumed.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

class ReturnButtonRunnable implements Runnable {

	final WebViewFragment fragment;
	
	ReturnButtonRunnable(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		if (fragment.isResumed()) {
			fragment.showReturnButton();
		}
	}

}
