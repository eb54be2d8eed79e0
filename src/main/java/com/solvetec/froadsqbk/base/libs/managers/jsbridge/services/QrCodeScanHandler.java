/*
 * Starts a QR scan the page asks for. A QrCodeScanRunnable is built with the parsed parameters and
 * either run at once or queued as listener entry 4, depending on requireGestureValidation.
 * getCallbackScript picks the JavaScript callback: type 1 uses the page's qrCodeCallback
 * parameter, and other types use the request's default callback.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Map;

public class QrCodeScanHandler extends BaseJsService {

	public QrCodeScanHandler(BridgeRequest request) {
		super(request);
	}
	
	@Override
	protected String getCallbackScript(int type) {
		if (1 == type) {
			String body = request.getBody();
			Map<String, String> map = UrlParams.parse(body);
			// The body is parsed again on every call, and a missing qrCodeCallback gives null.
			return map.get("qrCodeCallback");
		} else {
			return request.getDefaultCallback();
		}
	}
	
	@Override
	public void processJsRequest() {
		String paramsStr = request.getBody();
		// 以 key = value 形式保存参数。
		Map<String, String> map = UrlParams.parse(paramsStr);
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		
		Runnable runnable = new QrCodeScanRunnable(this, activity, map);
        // Only the value false, in any letter case, runs the scan at once; a missing value or any
        // other, e.g. "no", is queued as entry 4.
        String isvalid = map.get("requireGestureValidation");
        if (isvalid != null && isvalid.toLowerCase().equals("false")) {
        	runnable.run();

        } else {
        	ListenerEntry entry = new ListenerEntry(4, runnable);
            ModuleManager.getInstance().addListener(entry);
        }
	}
}
