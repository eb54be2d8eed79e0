/*
 * Forwards a payment request from the page. The body is logged and parsed as URL-style parameters,
 * and the whole map goes to PaymentManager.pay. A body that yields no map is dropped without a
 * reply.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.payment.PaymentManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

public class ThirdPartyPayHandler extends BaseJsService {

	public ThirdPartyPayHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		String paramsStr = request.getBody();
		Logger.log("FFTThirdPlatformPayService", "processJsRequest:" + paramsStr);

		
		Map<String, String> map = UrlParams.parse(paramsStr);
		if (map != null) {
			PaymentManager.getInstance().pay(map);
		}
	}
}
