/*
 * Routes a payment request, given as a string map, to the handler registered for its channel, and
 * routes the result message back through the same channel lookup. pay reads the payType code and
 * the data, maps the code to a PayChannel, and builds a prepared PayInfo through PayInfoFactory.
 * dispatchPay then starts the payment only when the info is valid and a handler exists. The
 * constructor fills the handler map with one shared AlipayPaymentHandler for the three Alipay
 * channels. parseResult should be given the same channel, so that the handler that kept the order
 * also parses the reply.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment;

import android.os.Message;

import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.AlipayPaymentHandler;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayChannel;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayHandler;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayInfo;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayInfoFactory;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentManager {
	/**
	 * Created lazily by getInstance. The constructor is public, so other instances, each with its
	 * own handler map, can also exist.
	 */
	private static PaymentManager instance = null;
	/**
	 * Holds one handler per channel; one handler object may be shared by several channels.
	 */
	private Map<PayChannel, PayHandler> handlers = new HashMap<PayChannel, PayHandler>();

	public static synchronized PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	public PaymentManager() {
		// init payment handlers
		AlipayPaymentHandler alipayHandler = new AlipayPaymentHandler();
		setHandlerEnabled(true, PayChannel.alli_pay, alipayHandler);
		setHandlerEnabled(true, PayChannel.alli_pay_solvetec_score, alipayHandler);
		setHandlerEnabled(true, PayChannel.alli_pay_bank_score, alipayHandler);
	}

	public synchronized void setHandlerEnabled(boolean enable, PayChannel channel,
			PayHandler handler) {
		if (enable) {
			registerHandler(channel, handler);
		} else {
			unregisterHandler(channel, handler);
		}
	}

	private void dispatchPay(PayChannel channel, PayInfo payInfo,
			Map<String, String> extraInfo) {
		PayHandler handler = handlers.get(channel);
		// An unknown channel has no handler, and a plain PayInfo never passes isValid, so such
		// requests are dropped with nothing reported to the caller.
		if (payInfo.isValid() && (handler != null)) {
			handler.startPay(payInfo, extraInfo);
		}
	}

	private void registerHandler(PayChannel type, PayHandler handler) {
		// The first registration wins: registering a channel that already has a handler keeps the
		// old one, so a channel has to be disabled before it can get a new handler.
		if (!handlers.containsKey(type)) {
			handlers.put(type, handler);
		}
	}

	private void unregisterHandler(PayChannel type, PayHandler handler) {
		// Removes whatever handler the channel has; the handler argument is not compared.
		if (handlers.containsKey(type)) {
			handlers.remove(type);
		}
	}

	public PayInfo parseResult(PayChannel channel, Message message) {
		PayInfo payInfo = null;
		// Returns null when no handler is registered for the channel.
		PayHandler handler = handlers.get(channel);
		if (handler != null) {
			payInfo = handler.parseMessage(message);
		}
		return payInfo;
	}

	public void pay(Map<String, String> paymentInfo) {
		String payTypeCode = paymentInfo.get("payType");
		String payData = paymentInfo.get("data");

		if (StringUtils.isEmpty(payData) || StringUtils.isEmpty(payTypeCode)) {
			return;
		}
		// A missing number stays -1, which fromCode maps to invalid. For example, "abc" gives
		// invalid, then a plain PayInfo, and dispatchPay then does nothing.
		int code = -1;
		try {
			code = Integer.parseInt(payTypeCode);
		} catch (NumberFormatException ex) {
		}
		PayChannel channel = PayChannel.fromCode(code);
		PayInfo payInfo = PayInfoFactory.create(channel, payData);
		// The whole request map is passed on as extra info, so handlers can read keys such as
		// cancelUrl from it.
		dispatchPay(channel, payInfo, paymentInfo);
	}

}
