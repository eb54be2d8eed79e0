/*
 * Reads resultStatus from a result string such as resultStatus={x};memo={y}, leaving it null when
 * the input is null or has no such part.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

/**
 * 支付宝支付结果：解析 resultStatus={..};result={..};memo={..} 形式的结果串
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Splits only at a semicolon followed by a new word={ part, so a semicolon inside a braced
		// value stays in that value.
		for (String part : rawResult.split(";(?=\\w+=\\{)")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
