/*
 * Polls a server in the background for the order status of each pay code in a shared queue, and
 * decides whether to keep polling a code, report it to the activity, drop it, or stop.
 * doInBackground first deletes cached orders older than one day before startTime, waits five
 * seconds, then calls checkNextPayCode every 300 ms until stop() sets the flag. enqueue appends a
 * new entry and marks it as the latest code, which keeps being polled without a check limit. Every
 * queue edit here holds PayCodeQueue.lock, the same lock applyCheckResult takes. Results reach the
 * activity through publishProgress, so onPayStatusChanged runs on the UI thread.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.checker;

import android.os.AsyncTask;

import com.solvetec.froadsqbk.base.libs.storage.OrderCacheDatabase;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.CheckResult;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeEntry;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeQueue;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeSettings;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.AbsCodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.utils.HttpClient;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeChecker extends AsyncTask<Void, PayCodeEntry, Void> {
	/**
	 * Pause between two passes of the polling loop; each pass handles at most one entry.
	 */
	private int loopIntervalMs = 300;
	/**
	 * Minimum gap between two server requests for the same entry, measured from its
	 * lastRequestTime.
	 */
	private long minCheckDelayMs = 5000;
	/**
	 * Most recent code passed to enqueue; matchesPayCode compares entries against it.
	 */
	private String payCode;
	/**
	 * Volatile so that a stop() call from another thread is seen by the loop in doInBackground.
	 */
	private volatile boolean stopped = false;
	private PayCodeQueue queue;
	private AbsCodeOnPayActivity activity;
	private String memberCode;
	private long startTime;

	public PayCodeChecker(AbsCodeOnPayActivity activity, PayCodeQueue queue,
			String memberCode, long startTime) {
		this.activity = activity;
		this.queue = queue;
		this.memberCode = memberCode;
		this.startTime = startTime;
	}

	private boolean matchesPayCode(PayCodeEntry entry) {
		// Before any enqueue call payCode is null, so this returns false for every entry.
		return entry.getPayCodeString().equals(this.payCode);
	}

	/**
	 * Returns null when code is not "0000" or a field is missing; orderId, orderStatus and needPwd
	 * must arrive as JSON strings for the casts to succeed.
	 */
	private CheckResult parseCheckResult(String json) {
		CheckResult result = new CheckResult();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			if ("0000".equals(code)) {
				result.setOrderId((String) obj.get("orderId"));
				result.setOrderStatus((String) obj.get("orderStatus"));
				// org.json getLong accepts a JSON number or a numeric string.
				result.setTime(obj.getLong("time"));
				// Only the string "1" gives true; a numeric 1 or any other value gives false.
				result.setNeedPwd("1".equals(obj.get("needPwd")));
			} else {
				result = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private void checkNextPayCode() {
		// Reads the head without removing it and without the lock; the entry is looked up again by
		// its string under the lock after the network call, because the queue may change
		// meanwhile.
		PayCodeEntry prevEntry = queue.peekFirst();
		if (prevEntry != null) {
			long currentTimestamp = Calendar.getInstance().getTimeInMillis();
			int checkTimes = prevEntry.getCheckTimes();
			// ensure the current request is later than the specified interval
			// from previous request.
			if (currentTimestamp >= prevEntry.getLastRequestTime()
					+ minCheckDelayMs
					&& (prevEntry.isEnteredPwd() || (checkTimes < 6)
							|| matchesPayCode(prevEntry))) {
				Logger.debug("PaycodeChecker","Start check -"+prevEntry.toString());
				// The request runs outside the lock, so enqueue and applyCheckResult are not
				// blocked while it waits on the network.
				CheckResult result = requestCheckResult(
						prevEntry.getPayCodeString(), memberCode);

				synchronized (PayCodeQueue.lock) {
					PayCodeEntry entry = this.queue
							.findByPayCodeString(prevEntry
									.getPayCodeString());
					if (entry != null) {
						Logger.debug("PaycodeChecker","Update pay code begin: "+entry.toString());
						// The entry is removed first; each branch below that wants to keep it
						// re-adds it at the tail, and any branch that does not leaves it out of
						// the queue.
						this.queue.remove(entry);
						CheckResult exist = entry.getCheckResult();
						// A status 5 or 6 stored by an earlier pass ends the whole task.
						if (exist != null
								&& (exist.isStatus6() || exist.isStatus5())) {
							Logger.debug("PaycodeChecker","Pay code has completed.");
							this.stop();
						}else if((exist != null && (exist.isStatus2Or3()))){
							// the entry stays out of the queue
						}else if ((result != null)
								&& (result.isStatus6()
										|| result.isStatus2Or3() || result
										.isStatus5())) {
							// Each order id is recorded once; if it is already recorded, the entry
							// is dropped and the task stops unless the status is 2 or 3.
							if (OrderCacheDatabase.getInstance().hasOrder(
									result.getOrderId())) {
								// order already recorded
								if (!result.isStatus2Or3()) {
									this.stop();
								}
							} else {
								// A new status 2 or 3 order is saved but the entry is dropped
								// without notifying the activity.
								OrderCacheDatabase.getInstance()
										.saveOrderDate(result.getOrderId(),
												result.getTime());
								if (!result.isStatus2Or3()) {
									checkTimes = checkTimes + 1;
									entry.setCheckTimes(checkTimes);
									entry.setLastRequestTime(currentTimestamp);
									entry.setCheckResult(result);
									// The stored result is published before stopping, so the
									// activity sees the final status.
									this.publishProgress(entry);
									this.queue.addLast(entry);
									Logger.debug("PaycodeChecker","Complete pay code.");
									this.stop();
								}

							}
						} else if (result != null && result.isNeedPwd()
								&& !entry.isEnteredPwd()) {
							checkTimes = checkTimes + 1;
							entry.setCheckTimes(checkTimes);
							entry.setLastRequestTime(currentTimestamp);
							entry.setEnteredPwd(true);
							entry.setCheckResult(result);
							this.publishProgress(entry);
							this.queue.addLast(entry);
							Logger.debug("PaycodeChecker","Enter password.");
						} else if (entry.isEnteredPwd()) {
							// password already entered, keep checking
							checkTimes = checkTimes + 1;
							entry.setCheckTimes(checkTimes);
							entry.setLastRequestTime(currentTimestamp);
							this.queue.addLast(entry);
							Logger.debug("PaycodeChecker","It has entered password.");
						} else if (matchesPayCode(entry)) {
							/**
							 * the latest pay code is always checked again
							 * and its checkTimes is not increased.
							 */
							entry.setLastRequestTime(currentTimestamp);
							Logger.debug("PaycodeChecker","Update latest pay code completely");
							this.queue.addLast(entry);
						} else if ((checkTimes + 1) < 6) {
							checkTimes = checkTimes + 1;
							entry.setCheckTimes(checkTimes);
							entry.setLastRequestTime(currentTimestamp);
							this.queue.addLast(entry);
							Logger.debug("PaycodeChecker","Pay code back to queue and it request: "+entry.getCheckTimes());
						}
					}
				}
			} else {
				// The entry was not due or not eligible; rotating it to the back lets the next
				// entry get a turn.
				synchronized (PayCodeQueue.lock) {// move the entry to the back of the queue
					PayCodeEntry entry = this.queue
							.findByPayCodeString(prevEntry
									.getPayCodeString());
					
					// The entry may be null when another thread removed it after peekFirst.
					Logger.debug("PaycodeChecker","Complete check pay code : "+entry);
					if(entry != null){
						this.queue.remove(entry);
						this.queue
							.addLast(entry);
					}
				}
			}
		}
	}

	/**
	 * Posts a JSON body with memberCode, clientId and payCode plus a Referer header; any
	 * exception, a non-"0000" code or a missing field yields null, which checkNextPayCode handles
	 * like a result that is not final.
	 */
	public CheckResult requestCheckResult(String payCode, String memberCode) {
		Map<String, String> header = new HashMap<String, String>();
		header.put("Referer", PayCodeSettings.getReferer());
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberCode", memberCode);
		params.put("clientId",
				PayCodeSettings.getClientId());
		params.put("payCode", payCode);
		CheckResult result = null;
		try {
			String resultString = HttpClient.post(PayCodeSettings.getRequestUrl(), header, new JSONObject(params).toString());
			Logger.debug("PaycodeChecker","  response  "+resultString);
			result = parseCheckResult(resultString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// drop cached orders older than one day
		long orderDate = this.startTime
				- 86400000L;
		OrderCacheDatabase.getInstance().deleteBeforeOrderDate(orderDate);
		// 延迟5秒后开始检查
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Logger.error("PaycodeChecker"," sleep exception "+e.getMessage());
		}
		// An interrupt only shortens a sleep; the loop ends only when stopped is set.
		while (!this.stopped) {
			this.checkNextPayCode();
			try {
				Thread.sleep(this.loopIntervalMs);
			} catch (InterruptedException e) {
				Logger.debug("PaycodeChecker","Exception occur when sleep thread.");
			}
		}
		return null;
	}

	public void stop() {
		// The pass in progress, including its request, still runs to completion.
		this.stopped = true;
	}

	/**
	 * No duplicate check: enqueueing the same code twice adds two entries, and lookups by string
	 * find the first.
	 */
	public void enqueue(String code) {
		this.payCode = code;
		synchronized (PayCodeQueue.lock) {
			PayCodeEntry entry = new PayCodeEntry(code);
			this.queue.addLast(entry);
		}
	}

	@Override
	protected void onProgressUpdate(PayCodeEntry... values) {
		this.notifyPayCodeUpdated(values);
	}

	protected void notifyPayCodeUpdated(PayCodeEntry... values) {
		// Only the first value is read; publishProgress in this class always passes a single
		// entry.
		PayCodeEntry entry = values[0];
		this.activity.onPayStatusChanged(entry);
	}
}
