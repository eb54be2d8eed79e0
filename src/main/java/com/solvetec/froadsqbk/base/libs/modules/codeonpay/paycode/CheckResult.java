/*
 * Holds one parsed status response, with predicates that group the status strings the checker and
 * queue act on.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

/**
 * 验证订单状态获取的结果实体
 */
public class CheckResult {
	private String orderId;
	private String orderStatus;
	private boolean needPwd;
	/**
	 * Passed as the order date when the order id is saved to OrderCacheDatabase.
	 */
	private long time;

	public String getOrderId() {
		return orderId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNeedPwd(boolean needPwd) {
		this.needPwd = needPwd;
	}

	public boolean isNeedPwd() {
		return needPwd;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Status is compared as a string, so a null status makes every predicate false.
	 */
	public boolean isStatus6() {
		return "6".equals(this.orderStatus);
	}
	public boolean isStatus2Or3() {
		return "2".equals(this.orderStatus)||"3".equals(this.orderStatus);
	}
	public boolean isStatus1Or4() {
		return "1".equals(this.orderStatus)||"4".equals(this.orderStatus);
	}
	public boolean isStatus5() {
		return "5".equals(this.orderStatus);
	}

	public long getTime() {
		return time;
	}
}
