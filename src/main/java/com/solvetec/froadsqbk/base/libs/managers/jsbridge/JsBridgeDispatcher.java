/*
 * Routes JavaScript bridge traffic in two directions. Each incoming BridgeRequest is matched by
 * service name to a BaseJsService subclass, which is created and run at once. Outgoing messages go
 * into a MessageQueue guarded by its lock field. processQueue drains that queue on the calling
 * thread, handing each NativeToJsMessage to a WebView through a WebViewLoader posted to the UI
 * thread. When no WebView is found, the message is moved to the back of the queue and the loop
 * waits one second before trying again.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.AccountOperateHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.BatchActionService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.BaseJsService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.CallPhoneHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.CipherKeyboardHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.DevicesTokenHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.GestureLockStateHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.LocationHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.LoginStatusHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.LogoutHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.NetworkInfoHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.NotificationBroadcastService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.OpenValueAddedActivityHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.PhotoPickHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.QrCodeScanHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.QrCodeScanService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.ReturnHomeHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.SaveToAlbumService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.SetGesturePwdService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.ShareService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.TakePhotoService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.ThirdPartyPayHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.services.ValueAddedEntryService;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.SleepUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  扩展Webview Js回调，js消息调度器
 */
public class JsBridgeDispatcher {

	/**
	 * Whitelist checked before any service is built. It must hold the same names as the if-chain
	 * in newService: a listed name missing from the chain yields null, and a chain branch missing
	 * from this list is never reached.
	 */
	private static final List<String> serviceNames = new ArrayList<String>();

	static {
		serviceNames.add("FFT_AccountOperate_Service");
		serviceNames.add("FFT_GetDevicesToken_Service");
		serviceNames.add("FFT_GeneratePayCode_Service");
		serviceNames.add("FFT_SetGesturePwd_Service");
		serviceNames.add("FFT_IsSetGesturePwd_Service");
		serviceNames.add("FFT_Notice_Service");
		serviceNames.add("FFT_QRCode_Service");
		serviceNames.add("FFT_BackPhoneHomePage_Service");
		serviceNames.add("FFT_CipherKeyboard_Service");
		serviceNames.add("FFT_CallTel_Service");
		serviceNames.add("FFT_GetNetworkInfo_Service");
		serviceNames.add("FFT_Take_Photo_Service");
		serviceNames.add("FFT_Get_Photo_Service");
		serviceNames.add("FFT_Share_Service");
		serviceNames.add("FFT_GPS_Service");
		serviceNames.add("FFT_LoginInfo_Service");
		serviceNames.add("FFT_isLogin_Service");
		serviceNames.add("FFT_openLogin_Service");
		serviceNames.add("FFT_loginOut_Service");
		serviceNames.add("FFT_ThirdPlatformPay_Service");
		serviceNames.add("FFT_NativeNotification");
		serviceNames.add("FFT_SaveToAlbum_Service");
	}

	private MessageQueue queue = new MessageQueue();

	/**
	 * Returns null for any name not in serviceNames, so callers must handle null. A null service
	 * name throws NullPointerException inside isServiceSupported. Each call builds a fresh service
	 * bound to this request.
	 */
	public static BaseJsService createService(BridgeRequest request) {
		String name = request.getServiceName();
		return isServiceSupported(name) ? newService(name, request) : null;
	}

	/**
	 * Uses exact, case-sensitive comparisons. The class built need not resemble the name, e.g.
	 * FFT_GeneratePayCode_Service builds a QrCodeScanHandler. An unmatched name falls through to
	 * null.
	 */
	private static BaseJsService newService(final String name, final BridgeRequest request) {
		BaseJsService service = null;
		if (name.equals("FFT_AccountOperate_Service")) {
			service = new AccountOperateHandler(request);
		} else if (name.equals("FFT_GetDevicesToken_Service")) {
			service = new DevicesTokenHandler(request);
		} else if (name.equals("FFT_GeneratePayCode_Service")) {
			service = new QrCodeScanHandler(request);
		} else if (name.equals("FFT_SetGesturePwd_Service")) {
			service = new SetGesturePwdService(request);
		} else if (name.equals("FFT_IsSetGesturePwd_Service")) {
			service = new GestureLockStateHandler(request);
		} else if (name.equals("FFT_Notice_Service")) {
			service = new NotificationBroadcastService(request);
		} else if (name.equals("FFT_QRCode_Service")) {
			service = new QrCodeScanService(request);
		} else if (name.equals("FFT_BackPhoneHomePage_Service")) {
			service = new ReturnHomeHandler(request);
		} else if (name.equals("FFT_CipherKeyboard_Service")) {
			service = new CipherKeyboardHandler(request);
		} else if (name.equals("FFT_CallTel_Service")) {
			service = new CallPhoneHandler(request);
		} else if (name.equals("FFT_GetNetworkInfo_Service")) {
			service = new NetworkInfoHandler(request);
		} else if (name.equals("FFT_Take_Photo_Service")) {
			service = new TakePhotoService(request);
		} else if (name.equals("FFT_Get_Photo_Service")) {
			service = new PhotoPickHandler(request);
		} else if (name.equals("FFT_Share_Service")) {
			service = new ShareService(request);
		} else if (name.equals("FFT_GPS_Service")) {
			service = new LocationHandler(request);
		} else if (name.equals("FFT_LoginInfo_Service")) {
			service = new ValueAddedEntryService(request);
		} else if (name.equals("FFT_isLogin_Service")) {
			service = new LoginStatusHandler(request);
		} else if (name.equals("FFT_openLogin_Service")) {
			service = new OpenValueAddedActivityHandler(request);
		} else if (name.equals("FFT_loginOut_Service")) {
			service = new LogoutHandler(request);
		} else if (name.equals("FFT_ThirdPlatformPay_Service")) {
			service = new ThirdPartyPayHandler(request);
		} else if (name.equals("FFT_NativeNotification")) {
			service = new BatchActionService(request);
		} else if (name.equals("FFT_SaveToAlbum_Service")) {
			service = new SaveToAlbumService(request);
		}
		return service;
	}

	/**
	 * Linear scan with String.equals, so "fft_share_service" does not match "FFT_Share_Service".
	 */
	private static boolean isServiceSupported(String fftServiceName) {
		for (String name : serviceNames) {
			if (fftServiceName.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries to deliver only the head of the queue. Returns true once the message is posted and
	 * removed, and false when the queue is empty or no WebView was found.
	 */
	private boolean dispatchNext() {
		// The cast requires the head to be a NativeToJsMessage; any other BaseJsMessage subtype at
		// the head throws ClassCastException.
		final NativeToJsMessage msg = (NativeToJsMessage) queue.peekFirst();
		if (msg == null) {
			return false;
		}
		boolean toPop = false;
		// The message's callback flag is passed to JsBridge.findWebView, so the target WebView
		// depends on that flag.
		WebView webView = JsBridge.getInstance().findWebView(msg.isCallback());
		String info = webView == null ? "SocialBankJsBridge has invalid webview" : "SocialBankJsBridge has webview";
		Logger.info("SocialBankJsHandler", info);
		if (webView == null) {
			// Remove then addLast moves the head to the tail, so one message with no WebView does
			// not hold up the rest; e.g. queue [A, B] with no WebView for A becomes [B, A].
			synchronized (queue.lock) {
				queue.remove(msg);
				queue.addLast(msg);
			}
		} else {
			// Only posts here. The load runs later on the UI thread, after the message has already
			// been removed from the queue below.
			webView.post(new WebViewLoader(this, msg, webView));	//必须放在UI线程中运行
			info = "Webview will load:" + msg.getMessage();
			Logger.info("SocialBankJsHandler", info);
			toPop = true;
		}
		if (toPop) {
			synchronized (queue.lock) {
				queue.remove(msg);
			}
		}
		return toPop;
	}

	/**
	 * Blocks the caller until the queue is empty, sleeping 1000 ms after each pass that delivered
	 * nothing. While messages remain and no WebView is found, it keeps looping, so running it on
	 * the UI thread would freeze that thread during every wait.
	 */
	protected void processQueue() {
		boolean toSleep;
		while (!queue.isEmpty()) {
			toSleep = !dispatchNext();
			if (toSleep) {
				SleepUtils.sleep(1000L);
			}
		}
	}

	/**
	 * Adds at the tail without dropping messages of the same name.
	 */
	protected void enqueue(BaseJsMessage message) {
		synchronized (queue.lock) {
			queue.add(message);
		}
	}

	/**
	 * With replace set, every queued message whose getName equals the new one is removed first, so
	 * only the latest of that name is sent. getName must not return null for queued messages.
	 */
	public void enqueue(BaseJsMessage message, boolean replace) {
		if (replace) {
			/* 移除队列中相同名称的消息 */
			synchronized (queue.lock) {
				Iterator<BaseJsMessage> it = queue.iterator();
				while (it.hasNext()) {
					BaseJsMessage tempMsg = it.next();
					if (tempMsg.getName().equals(message.getName())) {
						queue.remove(tempMsg);
					}
				}
				// The new message goes to the tail, so a replaced message loses its old place in
				// the order.
				queue.add(message);
			}
		} else {
			enqueue(message);
		}
	}

	/**
	 * Runs the service synchronously on the calling thread. True only means a service existed and
	 * processJsRequest returned, not that the request succeeded.
	 */
	public boolean handleRequest(BridgeRequest request) {
		BaseJsService service = createService(request);
		if (service == null) {
			return false;
		} else {
			service.processJsRequest();
			return true;
		}
	}
}
