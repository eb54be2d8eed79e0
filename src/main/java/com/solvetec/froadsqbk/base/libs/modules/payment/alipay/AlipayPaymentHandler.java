/*
 * Starts an Alipay payment for the current activity on a background thread, and turns the returned
 * status message into the URL to open next. startPay keeps the order in orderInfo and passes its
 * order string to AlipayPayRunnable. handleResult later reads that same orderInfo, so it relies on
 * startPay having run first and only ever describes the latest order.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

import java.util.Map;

public class AlipayPaymentHandler implements PayHandler {
	private AlipayOrderInfo orderInfo;

	private void runPayAsync(final HandlerStack ui, final String orderString,
			Activity activity) {
		// send to background thread
		new Thread(new AlipayPayRunnable(this, activity, orderString, ui))
				.start();
	}

	@Override
	public void startPay(PayInfo payInfo, Map<String, String> paymentInfo) {
		HandlerStack ui = HandlerStack.getInstance();
		BaseActivity activity = ui.getActivity();
		// No payment starts without a current activity or while the HandlerStack is paused, and
		// the caller gets no notice.
		boolean cantCallPay = activity == null || ui.isPaused();
		if (cantCallPay)
			return;

		// The cast holds for the three channels PaymentManager registers this handler for, since
		// PayInfoFactory builds an AlipayOrderInfo for each of them.
		orderInfo = (AlipayOrderInfo) payInfo;
		orderInfo.setCancelUrl(paymentInfo.get("cancelUrl"));
		runPayAsync(ui, orderInfo.buildOrderString(), activity);
		
	}

	@Override
	public PayInfo parseMessage(Message message) {
		return handleResult(message);
	}

	/**
	 * 解析支付线程发回的结果消息，并根据结果设置订单要跳转的地址。
	 * 
	 * @param msg
	 *            携带支付结果字符串的消息
	 */
	public PayInfo handleResult(Message msg) {
		PayResult payResult = new PayResult((String) msg.obj);

		// 判断resultStatus 为“9000”则代表支付成功
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			ToastUtils.showToast(SQApplication.getContext(), "支付成功");
			orderInfo.setResultInfo(orderInfo.getReturnUrl());
		} else if (TextUtils.equals(resultStatus, "8000")) { // 支付结果确认中
			ToastUtils.showToast(SQApplication.getContext(), "支付结果确认中");
			orderInfo.setResultInfo(orderInfo.getReturnUrl());
		} else {
			// 支付失败
			ToastUtils.showToast(SQApplication.getContext(), "支付失败");
			// For any status other than 9000 or 8000, the cancel URL is used; when it is empty,
			// the return URL is used instead.
			String cancelUrl = orderInfo.getCancelUrl();
			if (StringUtils.isEmpty(cancelUrl)) {
				orderInfo.setResultInfo(orderInfo.getReturnUrl());
			}else {
				orderInfo.setResultInfo(cancelUrl);
			}
		}
		return orderInfo;
	}

}
