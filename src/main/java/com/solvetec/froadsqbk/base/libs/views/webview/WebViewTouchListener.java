/*
 * Installed below API 14 only; it gives the WebView focus on each touch press and release, and
 * returns false so the WebView still handles the touch itself.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {

	final WebViewFragment fragment;
	
	WebViewTouchListener(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				v.requestFocusFromTouch();
				break;
		}
		return false;
	}

}
