package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

/**
 * Runs the blocking PayTask call off the UI thread and posts the raw result string back through
 * HandlerStack.
 */
class AlipayPayRunnable implements Runnable {
    final AlipayPaymentHandler handler;
	final Activity activity;
	final String orderString;
	final HandlerStack callback;

	AlipayPayRunnable(AlipayPaymentHandler handler,
			Activity activity, String orderString,
			HandlerStack callback) {
        this.handler = handler;
		this.activity = activity;
		this.orderString = orderString;
		this.callback = callback;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);

		// 调用支付接口
		String result = alipay.pay(orderString, false);

		// 把支付结果交给界面处理
		Message msg = new Message();
		// Message tag the result is sent under; it must match the code that reads it.
		msg.what = 100001;
		msg.obj = result;
        callback.sendMessage2(msg);
	}

};
