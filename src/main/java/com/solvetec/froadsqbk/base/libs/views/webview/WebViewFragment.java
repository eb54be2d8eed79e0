/*
 * Hosts the app's WebView and switches one layout between three states: a loading view with an
 * animated GIF, the web content with a progress bar, and an error view that is inflated on first
 * use. Views are found in onCreateView, and the WebView is configured and loads its first URL in
 * onActivityCreated. The package-private clients and click listeners read and change webView,
 * progressBar, currentUrl and uploadCallbacks directly. Lifecycle callbacks pause, resume, attach
 * and detach the WebView with JsBridge, while file picks and phone permission requests come back
 * through onActivityResult and a permission callback.
 */
package com.solvetec.froadsqbk.base.libs.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.managers.event.CompositeHandler;
import com.solvetec.froadsqbk.base.libs.managers.event.DialogHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.modules.permission.CancelClickListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.ContextSettingsClickListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.BaseHandler;
import com.solvetec.froadsqbk.base.libs.widgets.GifMovieView;

public class WebViewFragment extends BaseFragment {
	WebView webView = null;
	ProgressBar progressBar = null;
	/**
	 * The page to show or retry. It is set from the intent or index URL, by onPageStarted, by
	 * onReceivedError with the failing URL, and by setUrlIfChanged or setCurrentUrl.
	 */
	String currentUrl = "";
	private RelativeLayout loadWaitLayout;
	private GifMovieView loadWaitGif;
	private RelativeLayout webLayout;
	/**
	 * Taken from the hosting BaseActivity on each onResume and used to post the delayed
	 * return-button check.
	 */
	private BaseHandler activityHandler;

	/**
	 * Null until the first error inflates the ViewStub; showErrorView runs only while it is null,
	 * because a stub can be inflated only once.
	 */
	private RelativeLayout errorLayout;
	private TextView hintText;
	private Button reloadButton;
	private Button goBackButton;
	private SocialBankConfig appConfig;

	/**
	 * Single-Uri file callback, answered in onActivityResult below Lollipop.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Set by WebChromeHandler.onShowFileChooser, then answered once and cleared in
	 * onActivityResult on Lollipop and later.
	 */
	ValueCallback<Uri[]> uploadCallbacks;

	private void readDefaultUrl(){
		// Falls back to the application's index URL when the extra is missing or empty; it needs
		// an attached activity.
		String url = getActivity().getIntent().getStringExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL");
		if (StringUtils.isEmpty(url)) {
			currentUrl = SQApplication.getInstance().getIndexUrl();
		} else {
			currentUrl = url;
		}
	}

	private void bindTouchListener() {
		webView.setOnTouchListener(new WebViewTouchListener(this));
	}

	final void showLoadingView() {
		// Hidden every time so that the button reappears only after the delayed check posted in
		// onResume.
		findChildView(R.id.load_wait_return).setVisibility(View.GONE);
		loadWaitLayout.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);
		loadWaitGif.setPaused(false);
		// errorLayout stays null until the first error, so it is hidden only after it has been
		// inflated.
		if(errorLayout!=null){
			errorLayout.setVisibility(View.GONE);
		}
	}

	final void showWebContent() {
		loadWaitLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.VISIBLE);
		if (loadWaitGif != null) {
			loadWaitGif.setPaused(true);
		}

		// Runs on every title callback and every page-finish callback, so endLoading may be called
		// several times for one page.
		PageLoadTracker.getInstance().endLoading();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();

		// User Agent
		String ual = webSettings.getUserAgentString() + "; "
				+ SQApplication.getInstance().getVersionInfo();
		// The user agent gets the app version info and a trailing "; net <type>" segment;
		// updateUserAgentNet depends on that segment being last.
		ual += "; net " + NetworkConnectionChangeReceiver.getNetworkType(context);
		webView.getSettings().setUserAgentString(ual);
		Logger.debug("SQWebViewFragment", "ualog:" + ual);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Pages always load from the network and not from the cache, and the app cache is
		// disabled.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAppCacheMaxSize(1024);
		webView.getSettings().setAppCacheEnabled(false);

		//标准/大号/小号/超大号字体的百分比
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			webView.getSettings().setTextZoom(100);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of page contents follows the config's log-printing flag; this
			// static call affects every WebView in the process.
			WebView.setWebContentsDebuggingEnabled(appConfig.isPrintLogEnabled());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, third-party cookies are off by default, so they are turned on for
			// this WebView.
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// Geolocation needs a database path; WebChromeHandler then decides for each origin whether
		// it gets a location.
		webSettings.setGeolocationDatabasePath(context.getDir("database",
				Context.MODE_PRIVATE).getPath());
		webView.getSettings().setGeolocationEnabled(true);

		// The clients are set before the first loadUrl, so the first page already goes through
		// them.
		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.setWebViewClient(new WebViewClientImpl(this));

		webView.setDownloadListener(new DownloadHandler(this));

		Logger.debug("SQWebViewFragment", "loadUrl:" + currentUrl);
		webView.loadUrl(currentUrl);
	}

	final void openFileChooser() {
		// Only images are offered. The chooser is started from the activity, so the activity must
		// pass the result, with request code 300, on to this fragment's onActivityResult.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		((Activity)context).startActivityForResult(chooserIntent, 300);
	}

	private void scheduleReturnCheck() {
		// Two seconds after each resume, the return button appears if the loading view is still
		// visible and the fragment is still resumed.
		activityHandler.postDelayed(new ReturnButtonRunnable(this), 2000);
	}

	public static WebViewFragment newInstance() {
		// The arguments bundle is empty; readDefaultUrl takes the start URL from the activity's
		// intent.
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private void showErrorView(boolean needGoBack) {
		// Inflating replaces the stub in the layout, so this may run only once; showNoNetworkView
		// guards it with the errorLayout null check.
		errorLayout = (RelativeLayout)((ViewStub)findChildView(R.id.webview_error_stub)).inflate();
		hintText = (TextView)errorLayout.findViewById(R.id.sq_base_operation_hint);
		reloadButton = (Button)errorLayout.findViewById(R.id.sq_base_reload_operation);
		goBackButton = (Button)errorLayout.findViewById(R.id.sq_base_go_back_operation);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		// The go-back button is shown and wired only when needGoBack is false, which is when the
		// app type is not 0; in that case the reload button also loses its background.
		if (!needGoBack) {
			reloadButton.setBackgroundDrawable(null);
			goBackButton.setVisibility(View.VISIBLE);
			goBackButton.setOnClickListener(new GoBackClickListener(this));
		}
	}

	/*
	 *请注意，这里有获取CALL_PHONE（拨打电话）权限的逻辑的代码
	 */
	void showCallPhoneDialog(final String phoneUrl) {

		CallPhonePermissionCallback permissionCallback = new CallPhonePermissionCallback(this, phoneUrl);

		// The message joins the denial text and the settings hint, which names this app, with a
		// blank line between them.
		String msg = getString(R.string.sq_base_callphone_permission_denied_dialog_msg)
			  + "\n\n" + getString(R.string.sq_base_permission_denied_dialog_setmethod, getString(ResourceUtils.getAppNameResId(context)));

		DialogHandler dialog = DialogHandler.Builder
				.create(context)
				.setTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
				.setMessage(msg)
				.setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
				.setNegativeText(R.string.sq_base_str_cancel)
				.setPositiveListener(new ContextSettingsClickListener(PermissionRequestHandler.getInstance(), context))
				.setNegativeListener(new CancelClickListener(PermissionRequestHandler.getInstance()))
				.build();

		// Both handlers go into one CompositeHandler for the permission request; the callback
		// dials once the permission is granted, and the dialog holds the settings and cancel
		// choices.
		CompositeHandler compositeCallback = new CompositeHandler(permissionCallback, dialog);
		PermissionRequestHandler.getInstance().requestCallPhonePermission(compositeCallback);

	}

	public void showNoNetworkView() {
		// With app type 0, showErrorView gets true and leaves the go-back button hidden.
		boolean isGoBackEnabled = appConfig.getAppType() == 0;
		if (errorLayout == null) {
			showErrorView(isGoBackEnabled);
		}

		// setText clears any link appended by an earlier call, so repeated errors do not stack the
		// link.
		hintText.setText(R.string.sq_base_no_network_hint);

		SpannableString sp = new SpannableString(getString(R.string.sq_base_config_network));
		// The whole appended string is one span that opens system settings; LinkMovementMethod
		// below is what lets the span receive clicks.
		sp.setSpan(new SettingsLinkSpan(), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		hintText.append(sp);

		hintText.setMovementMethod(LinkMovementMethod.getInstance());
		hintText.setHighlightColor(getResources().getColor(R.color.sq_base_error_text_click_color));
		hintText.setLongClickable(false);
		errorLayout.setVisibility(View.VISIBLE);

		loadWaitLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
		// Assumes onCreateView has run, because loadWaitLayout, webLayout and loadWaitGif are used
		// without null checks.
		loadWaitGif.setPaused(true);
	}

	public void showReturnButton() {
		// Shown only while the loading view is still visible, so a page that has already loaded
		// keeps the button hidden.
		if(loadWaitLayout.getVisibility() == View.VISIBLE){
			findChildView(R.id.load_wait_return).setVisibility(View.VISIBLE);
		}
	}

	public void reloadPage() {
		if (webView != null) {
			webView.loadUrl(currentUrl);
		}
	}

	public boolean goBackByJs() {
		// Returns false when there is no WebView; otherwise returns whether JsBridge reports the
		// view as ready.
		return webView != null ? JsBridge.getInstance().isReady(webView) : false;
	}

	/**
	 * Clickable span for the settings link; updateDrawState keeps the default link styling but
	 * replaces its colour with the normal error text colour.
	 */
	class SettingsLinkSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			WebViewFragment.this.startActivity(intent);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.sq_base_error_text_normal_color));
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The base call returns null here and its result is ignored; rootView is set just after
		// it.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.sq_base_webview_fragment,
				container, false);
		// appConfig must be loaded before setupWebView or the error view reads it.
		appConfig = SQApplication.getInstance().getConfig();
		initViews();
		Logger.debug("SQWebViewFragment", "onCreateView");

		return rootView;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Logger.debug("SQWebViewFragment", "onAttach");
	}

	protected void initViews() {
		// The progress bar and WebView ids are looked up by name at runtime, and the other views
		// by R ids.
		progressBar = (ProgressBar) findChildView(ResourceUtils.getResId(context,
				"id", "pb"));
		webView = (WebView) findChildView(ResourceUtils.getResId(context, "id",
				"webview"));
		loadWaitLayout = (RelativeLayout)findChildView(R.id.valueadded_load_wait_layout);
		loadWaitGif = (GifMovieView)findChildView(R.id.load_wait_img);
		webLayout = (RelativeLayout)findChildView(R.id.valueadded_load_web_layout);
		// The fragment starts on the loading view until the first title or page finish calls
		// showWebContent.
		showLoadingView();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//兼容14以下的系统，手触碰到webview时设置焦点
			bindTouchListener();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 300:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Uri[] results = null;
					// A cancelled pick or a pick with no data gives null, which still answers the
					// callback before it is cleared.
					if (intent != null && resultCode == Activity.RESULT_OK) {
						String dataString = intent.getDataString();
						results = dataString == null ? null
								: new Uri[] { Uri.parse(dataString) };
					}
					if (uploadCallbacks != null) {
						uploadCallbacks.onReceiveValue(results);
						uploadCallbacks = null;
					}
				} else {
					Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
							: intent.getData();
					if (uploadCallback != null) {
						uploadCallback.onReceiveValue(result);
						uploadCallback = null;
					}
				}
				break;
		}
	}

	public void updateUserAgentNet(String network) {
		if (webView != null) {
			// 更新UserAgent中的net字段
			String ual = webView.getSettings().getUserAgentString();
			String netField = "net " + network;

			// For example, "<ua>; <version>; net wifi" with network 4g becomes "<ua>; <version>;
			// net 4g"; everything after the first "; net " is dropped, and nothing changes if that
			// segment is missing.
			int startIndex = ual.indexOf("; net ");
			if (startIndex >= 0) {
				String newUal = ual.substring(0, startIndex);
				newUal += ("; " + netField);
				Logger.debug("SQWebViewFragment", newUal);
				webView.getSettings().setUserAgentString(newUal);
			}
		}
	}

	public void setUrlIfChanged(String url) {
		// The same URL does not reload; url must not be null, and the WebView must already exist.
		if (!url.equals(currentUrl)) {
			currentUrl = url;
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The URL is read before setupWebView, which ends by loading it, and JsBridge attaches
		// only after the clients are set.
		readDefaultUrl();
		setupWebView();
		Logger.debug("SQWebViewFragment", "onActivityCreated");
		JsBridge.getInstance().attach(webView);
	}

	public void loadUrl(String url) {
		Logger.info("SQWebViewFragment", "load url: " + url);
		if (webView != null) {
			// Unlike setUrlIfChanged, this leaves currentUrl alone; onPageStarted records the URL
			// once loading begins.
			webView.loadUrl(url);
		}
	}

	public void setCurrentUrl(String uri) {
		currentUrl = uri;
	}

	@Override
	public void onDestroyView() {
		// Detaches the WebView from JsBridge first, then stops and destroys it; the WebView cannot
		// be used after destroy.
		JsBridge.getInstance().detach(webView);

		if (loadWaitGif != null) {
			loadWaitGif.setPaused(true);
		}

		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}

		Logger.debug("SQWebViewFragment", "onDestroyView");

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("SQWebViewFragment", "onResume");
		// resumeTimers applies to all WebViews in the process, not only this one.
		webView.resumeTimers();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onResume();

		// The handler is fetched again on each resume, so the hosting activity must be a
		// BaseActivity.
		activityHandler = ((BaseActivity) context).getEventListener();
		scheduleReturnCheck();

		JsBridge.getInstance().resume(webView);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("SQWebViewFragment", "onPause");
		// Pauses in the reverse of onResume's order: JsBridge first, then the WebView.
		JsBridge.getInstance().pause(webView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		Logger.debug("SQWebViewFragment", "onDestroy");
		super.onDestroy();
	}
}
