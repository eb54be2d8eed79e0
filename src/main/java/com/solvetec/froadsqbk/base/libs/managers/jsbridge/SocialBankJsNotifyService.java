/*
 * Runs JsBridge's queue processing off the main thread. IntentService handles each start intent in
 * turn on its worker thread, and an operation extra of notify makes it call JsBridge.release.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.app.IntentService;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * 收到通知后驱动JsBridge处理消息队列
 */
public class SocialBankJsNotifyService extends IntentService {

	public SocialBankJsNotifyService() {
		super("SocialBankJsNotifyService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log("SocialBankJsNotifyService", "onHandleIntent");

		String op = intent.getExtras().getString("operation");

		// Any other operation, or none, only logs; calling equals on the literal keeps a null op
		// from throwing.
		if ("notify".equals(op)) {
			JsBridge.getInstance().release();
		}

		Logger.log("SocialBankJsNotifyService", "Stop service: SocialBankJsNotifyService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("SocialBankJsNotifyService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
