/*
 * Keeps three boolean lifecycle flags for a JS bridge callback: enabled, finished and resumed. All
 * start false; package and subclass code sets each one, and reads finished and resumed.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

public class CallbackState {

	/** 是否已启用，由enable/disable设置 */
	private boolean enabled;
	/** 页面是否加载完成(enable或markLoaded) */
	private boolean finished;
	/** WebView是否在前台(resume到pause之间) */
	private boolean resumed;

	/**
	 * Nothing counts as enabled, loaded or resumed until a setter runs.
	 */
	protected CallbackState() {
		this.enabled = false;
		this.finished = false;
		this.resumed = false;
	}

	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected boolean isFinished() {
		return this.finished;
	}

	protected void setFinished(boolean finished) {
		this.finished = finished;
	}

	protected boolean isResumed() {
		return this.resumed;
	}

	protected void setResumed(boolean resumed) {
		this.resumed = resumed;
	}
}
