/*
 * Marks the app as backgrounded when ForegroundManager's delayed post runs: it clears the
 * pending-task slot, then notifies listeners.
 */
package com.solvetec.statistics;

class BackgroundTask implements Runnable {
	final ForegroundManager manager;

	BackgroundTask(ForegroundManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.inBackground = true;
		manager.pendingBackgroundTask = null;
		manager.notifyBackground();
		Logger.log("ForegroundManager", "Application went to background");
	}

}
