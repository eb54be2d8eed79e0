/*
 * Answers the page's device-token request by logging the body and replying through onScript with
 * JSON whose devicesToken field is DeviceInfo.getDeviceId().
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * Get the device's token.
 */
public class DevicesTokenHandler extends BaseJsService {

	public DevicesTokenHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		Logger.log("FFTGetDevicesTokenService",
				"processJsRequest:" + request.getBody());
		onScript("{\"devicesToken\":\"" + DeviceInfo.getDeviceId() + "\"}");
	}
}
