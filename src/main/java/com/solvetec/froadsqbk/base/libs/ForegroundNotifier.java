package com.solvetec.froadsqbk.base.libs;

import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

class ForegroundNotifier implements Runnable {
	final AppLifecycleListener listener;

	ForegroundNotifier(AppLifecycleListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener reference is not read here. Sends event 9 with the activity currently held by
	 * HandlerStack as its payload.
	 */
	@Override
	public void run() {
		Logger.d("SQApplication", 
				"Send module event MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND");
		
		// 模块事件类型 9：界面回到前台
		ListenerEntry l = new ListenerEntry(
				9,
				HandlerStack.getInstance().getActivity());
		ModuleManager.getInstance().addListener(l);
	}
}
