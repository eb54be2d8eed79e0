/*
 * Contract for one channel's payment: start it from a prepared PayInfo, then turn the result
 * message back into a PayInfo.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import android.os.Message;

import java.util.Map;

public interface PayHandler {
	public void startPay(PayInfo payInfo, Map<String, String> extraInfo);
	public PayInfo parseMessage(Message message);
}
