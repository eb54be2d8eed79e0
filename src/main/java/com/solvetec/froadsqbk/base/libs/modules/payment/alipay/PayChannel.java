/*
 * Maps the numeric payType codes of payment requests to channels. fromCode returns invalid for any
 * code it does not list, for example -1 or 99.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

public enum PayChannel {
	invalid(-1, "invalid"),
	weixin_pay(59, "alli_pay"),
	alli_pay(15, "alli_pay"),
	alli_pay_solvetec_score(16, "alli_pay_solvetec_score"),
	alli_pay_bank_score(17, "alli_pay_bank_score");
	
	private String label;
	/**
	 * fromCode does not read this field but uses its own switch, so a new constant also needs a
	 * new case there.
	 */
	private int code;
	
	PayChannel(int code, String label) {
        this.code = code;
        this.label = label;
	}
	
	public static PayChannel fromCode(int code) {
		PayChannel channel = invalid;
		switch (code) {
		case 15:
			channel = alli_pay;
			break;
		case 16:
			channel = alli_pay_solvetec_score;
			break;
		case 17:
			channel = alli_pay_bank_score;
			break;
		case 59:
			channel = weixin_pay;
			break;
		}
		return channel;
	}
	
	
}
