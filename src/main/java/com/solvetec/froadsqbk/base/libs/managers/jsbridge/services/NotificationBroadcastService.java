/*
 * Forwards the raw request body as an extra on a local broadcast limited to this app's package,
 * then replies {"success":"true"} through onScript. The reply goes out right after sendBroadcast,
 * whether or not any receiver handles it.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * FFTNoticeService.
 *
 */
public class NotificationBroadcastService extends BaseJsService
{
	public NotificationBroadcastService(BridgeRequest request)
	{
		super(request);
	}

	@Override
	public void processJsRequest()
	{
		String data = request.getBody();
		Logger.log("FFTNoticeService", "processJsRequest :" + data);
		Intent intent = new Intent();
		intent.setAction(NotificationService.miaoshaAction);  
		intent.setPackage(SQApplication.getContext().getPackageName());
		intent.putExtra(NotificationService.paramExtraKey, data);
		LocalBroadcastManager.getInstance(SQApplication.getContext()).sendBroadcast(intent);
		
		String jsonData = "{\"success\":\"true\"}";
		onScript(jsonData);
	}
}
