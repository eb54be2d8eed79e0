/*
 * Reports app foreground and background changes from ForegroundManager. Each return to the
 * foreground logs and then posts a ForegroundNotifier through the same manager that delivered the
 * callback. Going to the background only logs.
 */
package com.solvetec.froadsqbk.base.libs;

import com.solvetec.froadsqbk.base.libs.managers.ForegroundManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

class AppLifecycleListener implements ForegroundManager.ForegroundListener {
	final ForegroundManager foregroundManager;

	AppLifecycleListener(ForegroundManager foregroundManager) {
		this.foregroundManager = foregroundManager;
	}

	@Override
	public void onBecameForeground() {
		// 应用切换到前台
		Logger.d("SQApplication", "Become Foreground");
		// 发送消息
		foregroundManager.post(new ForegroundNotifier(this));
	}
	
	
	@Override
	public void onBecameBackground() {
		// 应用切换到后台
		Logger.d("SQApplication", "Become Background");
	}
}
