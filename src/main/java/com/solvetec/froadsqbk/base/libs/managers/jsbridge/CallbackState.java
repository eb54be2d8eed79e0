package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * Plain flags with no synchronization. All start false.
 */
public class CallbackState {

	/** 回调是否暂停 */
	private boolean paused;
	/** 回调是否结束 */
	private boolean finished;
	/** 回调是否取消 */
	private boolean cancelled;

	protected CallbackState() {
		this.paused = false;
		this.finished = false;
		this.cancelled = false;
	}

	protected void setPaused(boolean paused) {
		this.paused = paused;
	}

	protected boolean isFinished() {
		return this.finished;
	}

	protected void setFinished(boolean finished) {
		this.finished = finished;
	}

	protected boolean isCancelled() {
		return this.cancelled;
	}

	protected void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
