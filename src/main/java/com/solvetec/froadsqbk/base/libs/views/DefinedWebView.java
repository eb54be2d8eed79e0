/*
 * WebView that reports page progress to PageLoadTracker on each draw. It reports once before and
 * once after normal drawing, passing the content height in screen pixels, the screen height and
 * itself; the last flag tells the two calls apart.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.utils.DeviceUtils;

public class DefinedWebView extends WebView {
	
	/**
	 * All four constructors only forward to WebView; the four-argument one needs API 21.
	 */
	public DefinedWebView(Context context) {
		super(context);
	}

	public DefinedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefinedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DefinedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	    super(context, attrs, defStyleAttr, defStyleRes);
	}
		
	/**
	 * Screen height is read once through DeviceUtils when the view is built and reused on every
	 * draw.
	 */
	private int viewportHeight = DeviceUtils.getScreenHeight(getContext());

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = getResources().getDisplayMetrics().density;
		// getContentHeight is in CSS pixels, so it is scaled to screen pixels. For example, 1000
		// at density 3.0 gives 3000.
		float contentHeight = getContentHeight() * scale;
		
		PageLoadTracker.getInstance().trackPageProgress(contentHeight, viewportHeight, this, false);
		
		super.onDraw(canvas);
		
		PageLoadTracker.getInstance().trackPageProgress(contentHeight, viewportHeight, this, true);
	}
	
}
