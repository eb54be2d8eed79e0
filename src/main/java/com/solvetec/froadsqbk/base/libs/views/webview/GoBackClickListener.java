/*
 * Click handler for the error view's go-back button; it finishes the hosting activity, or does
 * nothing if the fragment is detached.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.app.Activity;
import android.view.View;

class GoBackClickListener implements View.OnClickListener {

	final WebViewFragment fragment;
	
	GoBackClickListener(WebViewFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View view) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

}
