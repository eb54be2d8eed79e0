/*
 * Handles an account operation request from the page: the body is parsed as URL-style parameters,
 * and the optType value picks the action. Type "2" asks the application to send its init message.
 * Type "1" queues a listener entry of kind 6 with the module manager, carrying the whole parameter
 * map. Any other value does nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;

import java.util.Map;

public class AccountOperateHandler extends BaseJsService {

	public AccountOperateHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		String paramsStr = request.getBody();
		Logger.log("FFTAccountOperateService", "FFT_AccountOperate_Service ："
				+ paramsStr);

		Map<String, String> map = UrlParams.parse(paramsStr);
		// A body that yields no map, or one without optType, ends the request with no reply to the
		// page.
		if (map == null || map.get("optType") == null) {
			return;
		}

		String type = map.get("optType");
		if ("2".equals(type)) {
			SQApplication.getInstance().sendInitMessage();
		} else if ("1".equals(type)) {
			ListenerEntry entry = new ListenerEntry(6,
					map);
			ModuleManager.getInstance().addListener(entry);
		}
	}
}
