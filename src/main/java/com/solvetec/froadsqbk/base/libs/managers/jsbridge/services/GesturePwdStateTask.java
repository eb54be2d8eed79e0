/*
 * Runnable handed to GestureLockManager.startSetup. It reads the lock state and returns it to the
 * page through SetGesturePwdService.onScript.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

class GesturePwdStateTask implements Runnable {
	
	final SetGesturePwdService service;
	final GestureLockManager gestureManager;

	GesturePwdStateTask(SetGesturePwdService service, GestureLockManager gestureManager) {
		this.service = service;
		this.gestureManager = gestureManager;
	}

	@Override
	public void run() {
		boolean lockEnabled = gestureManager.isLockEnabled();
		// An enabled lock gives {"state":"0"}; otherwise the result is {"state":"1"}.
		String result = "{\"state\":\"" + (lockEnabled? "0": "1") + "\"" + "}";
		service.onScript(result);
	}
}
