/*
 * Picks AlipayOrderInfo for the three Alipay channels and a plain PayInfo for any other channel,
 * then sets data and calls prepare so the info is parsed before it is returned.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

public class PayInfoFactory {
	public static PayInfo create(PayChannel channel, String data) {
		PayInfo info;
		if (channel.equals(PayChannel.alli_pay)) {
			info = new AlipayOrderInfo(channel);
		} else if (channel.equals(PayChannel.alli_pay_solvetec_score)) {
			info = new AlipayOrderInfo(channel);
		} else if (channel.equals(PayChannel.alli_pay_bank_score)) {
			info = new AlipayOrderInfo(channel);
		} else {
			info = new PayInfo(channel);
		}
		info.setData(data);
		info.prepare();
		return info;
	}
}
