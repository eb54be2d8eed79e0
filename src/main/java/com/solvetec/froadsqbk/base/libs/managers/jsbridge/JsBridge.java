package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.BaseJsApiService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JsBridgeMessage;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.ServiceDispatcher;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Java和JavaScript的通信管理器
 * 
 */
public class JsBridge {
	private static JsBridge instance = null;
	/** 处理FFT请求(handleRequest)及其回复队列 */
	private JsBridgeDispatcher requestDispatcher = new JsBridgeDispatcher();
	private ServiceDispatcher messageDispatcher = new ServiceDispatcher();
	
	/** CallbackState的集合 */
	private HashMap<WebView, CallbackState> webViewStates = new HashMap<WebView, CallbackState>();
	/** JsAction的集合 */
	private HashMap<String, JsAction> registry = new HashMap<String, JsAction>();

	private JsCallback callback;

	private JsBridge() {
		
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static JsBridge getInstance() {
		if (instance == null) {
			instance = new JsBridge();
		}
		return instance;
	}

	/**
	 * Starts SocialBankJsNotifyService, which calls release on its worker thread. Nothing happens
	 * while SQApplication has no context.
	 */
	private void notifyService() {
		Context context = SQApplication.getContext();

		if (context != null) {
			Intent serviceIntent = new Intent(context,
					SocialBankJsNotifyService.class);

			serviceIntent.putExtra("operation", "notify");

			context.startService(serviceIntent);
		}
	}

	/**
	 * 查找WebView
	 */
	public synchronized WebView findWebView(boolean wait) {
		// With wait false, returns the first view whose state is resumed. With wait true, that
		// view must also be finished. HashMap order decides between several matches.
		for (Map.Entry<WebView, CallbackState> entry : webViewStates
				.entrySet()) {
			CallbackState state = entry.getValue();

			if ((!wait && state.isResumed())
					|| ((wait && state.isResumed() && state.isFinished()))) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Delivers to the current callback once and then clears it, so later results are dropped until
	 * setCallback is called again.
	 */
	public void dispatchResult(int code, String messageData) {
		if (callback != null) {
			callback.onResult(code, messageData, false);
			callback = null;
		}
	}

	public void send(BaseJsMessage message, boolean replace) {

		// ScriptRequest messages go to the ServiceDispatcher and all others go to the
		// JsBridgeDispatcher. Both are drained only when the notify service calls release.
		if (message instanceof ScriptRequest) {
			messageDispatcher.enqueueReplacing(message, replace);
		} else {
			requestDispatcher.enqueue(message, replace);
		}
		notifyService();
	}

	public void setCallback(JsCallback callback) {
		this.callback = callback;
	}

	public void register(JsAction action) {
		String key = action.getName();
		registry.put(key, action);
	}

	protected void release() {
		if (requestDispatcher != null) {
			requestDispatcher.processQueue();
		}
		if (messageDispatcher != null) {
			messageDispatcher.drainQueue();
		}
	}

	public synchronized void attach(WebView webView) {
		webViewStates.put(webView, new CallbackState());
	}

	/** 以结果码0(默认回调)交付结果 */
	public void dispatchResult(String data) {
		dispatchResult(0, data);
	}

	public JsAction getAction(String key) {
		return registry.get(key);
	}

	public void clearActions() {
		registry.clear();
	}

	/**
	 * resume sets the resumed flag to true and pause sets it to false; isReady and findWebView
	 * read that flag. Views that were never attached are ignored.
	 */
	public synchronized void resume(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			CallbackState state = webViewStates.get(webView);
			state.setResumed(true);
			notifyService();
		}
	}

	public boolean isLegacy() {
		if (callback != null) {
			return callback instanceof BaseJsApiService;
		}
		return false;
	}

	public synchronized void pause(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			CallbackState state = webViewStates.get(webView);
			state.setResumed(false);
		}
	}

	public synchronized void detach(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			webViewStates.remove(webView);
		}
	}

	/**
	 * disable clears both enabled and finished, and enable sets both and wakes the service.
	 */
	public synchronized void disable(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			CallbackState state = webViewStates.get(webView);
			state.setEnabled(false);
			state.setFinished(false);
			messageDispatcher.setCallbackName("");
		}
	}

	public synchronized void enable(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			CallbackState state = webViewStates.get(webView);
			state.setEnabled(true);
			state.setFinished(true);
			notifyService();
		}
	}

	public synchronized void markLoaded(WebView webView) {
		if (webViewStates.containsKey(webView)) {
			CallbackState state = webViewStates.get(webView);
			state.setFinished(true);
			notifyService();
		}
	}

	/**
	 * Ready means the view is attached, its resumed flag was set by resume, and it was finished
	 * by markLoaded or enable.
	 */
	public synchronized boolean isReady(WebView webView) {
		CallbackState state = webViewStates.get(webView);
		if (state != null && state.isResumed() && state.isFinished()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean handleRequest(String msg) {
		BridgeRequest request = BridgeRequest.parse(msg);
		if (request == null) {
			return false;
		}
		Logger.log("SocialBankJsBridge", msg);
		return requestDispatcher.handleRequest(request);
	}
	/** 处理JS消息 */
	public boolean handleMessage(WebView webView, String msg) {
		// Parse failures are logged and reported as false instead of being thrown.
		JsBridgeMessage message = null;
		try{
			message = JsBridgeMessage.parse(msg);
		}catch(Exception e){
			Logger.log("SocialBankJsBridge", "Exception occurs: " + e.getMessage());	
		}
		if (message == null) {
			Logger.log("SocialBankJsBridge", msg + " has invalid BaseSqJsToNativeMessage.");
			return false;
		}
		Logger.log("SocialBankJsBridge", msg);
		return messageDispatcher.handleMessage(webView, message);
	}

	/** 向Js发送消息 */
	public boolean sendToJs(String data, String actionName,
			boolean replace) {
		JsAction action = getAction(actionName);
		if (action == null) {
			return false;
		}
		// A non-empty URL callback selects type 1 with that URL as callback; otherwise type 0
		// carries the script callback. Returns false only when no action is registered by that name.
		String url = action.getUrlCallback();
		int type = 0;
		if (!StringUtils.isEmpty(url)) {
			type = 1;
		}
		String callback = "";
		if (type == 1) {
			callback = url;
		} else {
			callback = action.getJsCallback();
		}
		ScriptRequest request = new ScriptRequest(type,
				data, callback);

		send(request, replace);
		return true;

	}
}
