/*
 * Deque of pay-code entries with lookups by code string and by order id, and a check that records
 * final orders. The static lock is shared by every queue and by PayCodeChecker, guarding
 * find-then-modify steps that the deque's own locking does not cover as one unit.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

import com.solvetec.froadsqbk.base.libs.storage.OrderCacheDatabase;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class PayCodeQueue extends LinkedBlockingDeque<PayCodeEntry> {
	/**
	 * Static, so one lock covers all PayCodeQueue instances.
	 */
	public static Object lock = new Object();

	public PayCodeEntry findByPayCodeString(String payCodeString) {
		// Linear scan returning the first match; the deque's iterator is weakly consistent, so a
		// concurrent change does not throw.
		Iterator<PayCodeEntry> iter = this.iterator();
		while (iter.hasNext()) {
			PayCodeEntry entry = iter.next();
			// A null payCodeString throws NullPointerException here.
			if (payCodeString.equals(entry.getPayCodeString())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * 记录验证后的结果。
	 * 
	 * @param payCodeString String PayCodeQueue中验证的同一个payCode的key.
	 * @param result CheckResult 订单状态的结果
	 * @return 是否需要界面跳转
	 */
	public boolean applyCheckResult(String payCodeString, CheckResult result) {
		// Returns true only for a newly saved order with status 5 or 6, or the first password
		// request for this entry.
		boolean needRedirect = false;
		// shared with the checker task, which updates the same entries
		synchronized (lock) {
			PayCodeEntry record = findByPayCodeString(payCodeString);

			if (record != null) {
				CheckResult exist = record.getCheckResult();
				// A final result already stored on the entry ends the check with false.
				if (exist != null
						&& (exist.isStatus6() || exist.isStatus2Or3() || exist
								.isStatus5())) {
					return needRedirect;
				}
				if ((result != null)
						&& (result.isStatus6() || result.isStatus2Or3() || result
								.isStatus5())) {
					// Each order id is saved at most once, so a repeated status for it returns
					// false.
					if (!OrderCacheDatabase.getInstance().hasOrder(
							result.getOrderId())) {
						OrderCacheDatabase.getInstance().saveOrderDate(
								result.getOrderId(), result.getTime());
						if (!result.isStatus2Or3()) {
							needRedirect = true;
						}
					}
				} else if (result != null) {
					if (result.isNeedPwd() && !record.isEnteredPwd()) {
						needRedirect = true;
						// Marking the entry here keeps the checker from reporting the same
						// password request again.
						record.setEnteredPwd(true);
					}
				}
			}
		}
		return needRedirect;
	}

	/**
	 * find in the entry by orderId.
	 */
	public PayCodeEntry findByOrderId(String orderId) {
		Iterator<PayCodeEntry> iter = this.iterator();
		while (iter.hasNext()) {
			PayCodeEntry entry = iter.next();
			CheckResult result = entry.getCheckResult();
			// Entries without a stored result never match.
			if (result != null && orderId.equals(result.getOrderId())) {
				return entry;
			}
		}
		return null;
	}

}
