/*
 * Routes page requests to native services and delivers native replies back to WebViews.
 * handleMessage checks a request's service name against a fixed list, builds the matching
 * BaseJsApiService subclass and runs it. Replies are queued, and drainQueue delivers them one at a
 * time by posting each one to a WebView through WebViewLoader. A reply that cannot be delivered
 * yet moves to the back of the queue, and script replies also need setCallbackName to have
 * supplied a name before they can go out.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BaseJsMessage;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.MessageQueue;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.ScriptRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.SleepUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceDispatcher {
	/**
	 * These are the names isKnownService accepts; a name missing here is rejected even when
	 * createServiceFor has a branch for it.
	 */
	private static final List<String> serviceNames = new ArrayList<String>();

	static {
		serviceNames.add("SqOnJsReady");
		serviceNames.add("SqQRCodeService");
		serviceNames.add("SqGPSService");
		serviceNames.add("SqWebviewFinishService");
		serviceNames.add("SqCipherKeyboardService");
		serviceNames.add("SqNetworkInfoService");
		serviceNames.add("SqAccountOperateService");
		serviceNames.add("SqTakePhotoService");
		serviceNames.add("SqSelectPhotoService");
		serviceNames.add("SqShareService");
		serviceNames.add("SqSaveToAlbumService");
		serviceNames.add("SqDevicesTokenService");
		serviceNames.add("SqDeviceIdService");
		serviceNames.add("SqThirdPlatformPayService");
		serviceNames.add("SqNativeNotificationService");
		serviceNames.add("SqIsSetGesturePwdService");
		serviceNames.add("SqSetGesturePwdService");
		serviceNames.add("SqGeneratePayCodeService");
		serviceNames.add("SqIsLoginService");
		serviceNames.add("SqOpenLoginService");
		serviceNames.add("SqLoginOutService");
	}

	private static BaseJsApiService createService(JsBridgeMessage jsBridgeMessage) {
		BaseJsApiService baseJsApiService = null;
		// Surrounding whitespace is trimmed, so " SqGPSService " still matches; otherwise matching
		// is exact and case-sensitive.
		String serviceName = jsBridgeMessage.getServiceName().trim();
		if(isKnownService(serviceName)){
			baseJsApiService = createServiceFor(serviceName, jsBridgeMessage);
		}
		return baseJsApiService;
	}

	/**
	 * Returns null for a name with no branch; each request gets a fresh service instance.
	 */
	private static BaseJsApiService createServiceFor(String name,JsBridgeMessage request) {
		BaseJsApiService baseJsApiService = null;
		if(name.equals("SqOnJsReady")){
			baseJsApiService = new NativeToJsHandler(request);
		}else if(name.equals("SqQRCodeService")){
			baseJsApiService = new QrCodeAction(request);
		}else if(name.equals("SqGPSService")){
			baseJsApiService = new GpsService(request);
		}else if(name.equals("SqWebviewFinishService")){
			baseJsApiService = new ViewResetService(request);
		}else if(name.equals("SqCipherKeyboardService")){
			baseJsApiService = new CipherKeyboardService(request);
		}else if(name.equals("SqNetworkInfoService")){
			baseJsApiService = new NetworkInfoService(request);
		}else if(name.equals("SqAccountOperateService")){
			baseJsApiService = new AccountOperateService(request);
		}else if(name.equals("SqTakePhotoService")){
			baseJsApiService = new TakePhotoService(request);
		}else if(name.equals("SqSelectPhotoService")){
			baseJsApiService = new SelectPhotoService(request);
		}else if(name.equals("SqShareService")){
			baseJsApiService = new ShareService(request);
		}else if(name.equals("SqSaveToAlbumService")){
			baseJsApiService = new SaveToAlbumService(request);
		}else if(name.equals("SqDevicesTokenService")){
			baseJsApiService = new DevicesTokenService(request);
		}else if(name.equals("SqDeviceIdService")){
			baseJsApiService = new DeviceIdService(request);
		}else if(name.equals("SqThirdPlatformPayService")){
			baseJsApiService = new ThirdPartyPayService(request);
		}else if(name.equals("SqNativeNotificationService")){
			baseJsApiService = new NativeNotificationService(request);
		}else if(name.equals("SqIsSetGesturePwdService")){
			baseJsApiService = new IsSetGesturePwdService(request);
		}else if(name.equals("SqSetGesturePwdService")){
			baseJsApiService = new GesturePasswordService(request);
		}else if(name.equals("SqGeneratePayCodeService")){
			baseJsApiService = new GeneratePayCodeService(request);
		}else if(name.equals("SqIsLoginService")){
			baseJsApiService = new IsLoginService(request);
		}else if(name.equals("SqOpenLoginService")){
			baseJsApiService = new LoginAction(request);
		}else if(name.equals("SqLoginOutService")){
			baseJsApiService = new LoginOutService(request);
		}
		return baseJsApiService;
	}

	/**
	 * Holds pending replies; every change to it in this code happens under queue.lock, which
	 * WebViewLoader also takes when it re-queues.
	 */
	MessageQueue queue = new MessageQueue();
	/**
	 * This JavaScript function name is prefixed to every script reply; while it is empty, script
	 * replies cannot be delivered.
	 */
	String callbackName = null;

	private boolean dispatchNext() {
		// Only the head of the queue is examined, and it is assumed to be a ScriptRequest.
		ScriptRequest curr = (ScriptRequest) queue.peekFirst();
		WebView webView;
		if (curr == null)
			return false;

		boolean isScript = !curr.isUrl();

		// The target WebView is looked up by kind, script or URL.
		webView = JsBridge.getInstance().findWebView(isScript);

		if (webView == null) {
			Logger.log("SocialSqJsbridgeHandler",
					"SocialSqJsbridgeHandler has invalid webview");
		} else {
			Logger.log("SocialSqJsbridgeHandler",
					"SocialSqJsbridgeHandler has webview");
		}

		// a script that needs the callback name waits until one is set
		if (webView != null) {
			if (isScript == true && StringUtils.isEmpty(callbackName) == true)
				webView = null;
		}

		boolean result = false;

		// On success, the entry is removed at once, before the posted loader runs. On failure, it
		// is moved to the tail, so one blocked reply does not hold up the ones behind it.
		if (webView != null) {
			webView.post(new WebViewLoader(this,curr,webView));
			synchronized (queue.lock) {
				queue.remove(curr);
				result = true;
			}
		} else {
			synchronized (queue.lock) {
				result = false;
				queue.remove(curr);
				queue.addLast(curr);
			}
		}
		return result;
	}

	private static boolean isKnownService(String name) {
		boolean result = false;
		for (String serviceName : serviceNames){
			if (name.equals(serviceName)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Blocks the calling thread until the queue is empty, sleeping 1000 ms after each failed
	 * dispatch. While some reply stays undeliverable, such as a script with no callback name, it
	 * keeps looping.
	 */
	public void drainQueue() {
		while (!queue.isEmpty()) {
			if (!dispatchNext()) {
				SleepUtils.sleep(1000L);
			}
		}
	}

	protected void enqueue(BaseJsMessage msg) {
		synchronized (queue.lock) {
			queue.add(msg);
		}
	}

	/**
	 * With replace set, queued messages whose getName equals msg's are removed before msg is
	 * appended, so a newer message of the same name supersedes older ones; otherwise msg is simply
	 * appended.
	 */
	public void enqueueReplacing(BaseJsMessage msg, boolean replace) {
		if (replace) {
			synchronized (queue.lock) {
				Iterator<BaseJsMessage> iterator = queue.iterator();
				while (iterator.hasNext()) {
					BaseJsMessage each = iterator.next();
					if (each.getName().equals(msg.getName()))
						queue.remove(each);
				}
				queue.add(msg);
			}

		} else {
			enqueue(msg);
		}
	}

	public void setCallbackName(String callback) {
		this.callbackName = callback;
	}

	/**
	 * Returns false for an unknown service name; otherwise it returns whatever the service's
	 * handleRequest returns, which is true for every service in this document.
	 */
	public boolean handleMessage(WebView webView, JsBridgeMessage jsBridgeMessage) {
		boolean result = false;
		BaseJsApiService baseJsApiService = createService(jsBridgeMessage);
		if(baseJsApiService != null){
			result = baseJsApiService.handleRequest(webView, this);
		}
		
		return result;
	}
}
