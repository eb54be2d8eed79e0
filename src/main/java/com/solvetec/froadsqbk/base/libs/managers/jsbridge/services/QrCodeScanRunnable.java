/*
 * Runs the QR scan step for QrCodeScanHandler, either directly or once listener entry 4 fires.
 * With a network connection it registers the handler as the bridge callback and queues listener
 * entry 3 with the page's parameters. Without one, a ValueAddedStandardMainActivity that is not
 * finishing is sent to the app's index URL, and any other activity gets nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.ActivityUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

class QrCodeScanRunnable implements Runnable
{
	private final QrCodeScanHandler handler;
	private final BaseActivity activity;
	private final Map map;
	
	QrCodeScanRunnable(QrCodeScanHandler handler, BaseActivity activity, Map map) 
	{
		this.handler = handler;
		this.activity = activity;
		this.map = map;
	}
	
	public void run() {
		if (activity == null) {
			return;
		}
		if (ActivityUtil.isNetworkConnected(activity)) {
			// The callback is registered before entry 3 is queued, so it is already in place for
			// the scan result.
			JsBridge.getInstance().setCallback(handler);
			
			ListenerEntry entry = new ListenerEntry(3, map);
            ModuleManager.getInstance().addListener(entry);
		}
		else if (activity instanceof ValueAddedStandardMainActivity && !activity.isFinishing()) {
			ValueAddedStandardMainActivity vactivity = (ValueAddedStandardMainActivity) activity;
			vactivity.pushToWeb(SQApplication.getInstance().getIndexUrl());
		}
	}
}
