/*
 * Answers a device-ID request by sending the page, through onScript, a JSON object such as
 * {"deviceId":"<id>"}. The object is built by string concatenation from DeviceInfo.getDeviceId,
 * and the request data is only logged.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

public class DeviceIdService extends BaseJsApiService {

	public DeviceIdService(JsBridgeMessage request) {
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webView, ServiceDispatcher dispatcher) {
		Logger.log("SqDeviceIdService", "processJsRequest:" + request.getData());
		String deviceId = DeviceInfo.getDeviceId();
		StringBuilder tbuilder = new StringBuilder();
		tbuilder.append("{\"deviceId\":\"");
		tbuilder.append(deviceId).append("\"}");
		onScript(tbuilder.toString());
		return true;
	}

}
