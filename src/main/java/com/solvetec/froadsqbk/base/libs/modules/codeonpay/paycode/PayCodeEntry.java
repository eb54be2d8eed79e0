/*
 * Polling state for one generated code, read and changed by PayCodeChecker under
 * PayCodeQueue.lock.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

/**
 * 扫码付产生码实体
 */
public class PayCodeEntry {
	/**
	 * Requests counted toward the limit of six that applies to codes that are not the latest and
	 * have no password request.
	 */
	private int checkTimes = 0;
	/**
	 * Starts at 0, so the first check of a new entry is never held back by the minimum delay.
	 */
	private long lastRequestTime = 0;
	/**
	 * Once set, no method in this class clears it again.
	 */
	private boolean enteredPwd = false;
	private String payCodeString;
	private CheckResult checkResult;

	public PayCodeEntry(String payCodeString) {
		this.payCodeString = payCodeString;
	}

	public int getCheckTimes() {
		return checkTimes;
	}

	public void setCheckTimes(int checkTimes) {
		this.checkTimes = checkTimes;
	}

	public void setLastRequestTime(long lastRequestTime) {
		this.lastRequestTime = lastRequestTime;
	}

	public void setCheckResult(CheckResult checkResult) {
		this.checkResult = checkResult;
	}

	public void setEnteredPwd(boolean enteredPwd) {
		this.enteredPwd = enteredPwd;
	}

	public String getPayCodeString() {
		return payCodeString;
	}

	/**
	 * 获取最后查询时间，便于按调用频率查询
	 */
	public long getLastRequestTime() {
		return lastRequestTime;
	}

	public CheckResult getCheckResult() {
		return checkResult;
	}

	public boolean isEnteredPwd() {
		return enteredPwd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("payCodeString:").append(payCodeString).append(';');
		sb.append("lastRequestTimestamp:").append(lastRequestTime)
				.append(';');
		sb.append("enteredPwd:").append(enteredPwd).append(';');
		sb.append("checkTimes:").append(checkTimes);
		// checkResult is left out of this text.
		return sb.toString();
	}
}
