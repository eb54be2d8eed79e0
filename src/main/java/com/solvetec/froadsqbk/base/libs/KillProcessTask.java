/*
 * Runnable that, when it runs, kills the current process using its own pid, so the app ends at
 * once.
 */
package com.solvetec.froadsqbk.base.libs;

class KillProcessTask implements Runnable {
	final SQApplication application;
	
	KillProcessTask(SQApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
	}
}
