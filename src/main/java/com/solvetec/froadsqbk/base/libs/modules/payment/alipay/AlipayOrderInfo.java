/*
 * Holds an Alipay order parsed out of the raw data string and rebuilds it as the quoted key=value
 * order string given to the Alipay SDK. PayInfoFactory sets data and calls prepare, which runs
 * parseData: each field is pulled out by key, stripped of double quotes, and copied into params by
 * fillParams. isValid then requires non-empty data and a non-empty value for each of the fourteen
 * params keys. After the payment, the handler stores the page to open in resultInfo, chosen from
 * returnUrl or cancelUrl.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayOrderInfo extends PayInfo {
	private String partner;
	private String sellerId;
	private String outTradeNo;
	private String subject;
	private String body;
	private String totalFee;
	private String notifyUrl;
	private String service;
	private String paymentType;
	private String inputCharset;
	private String itBPay;
	private String returnUrl;
	private String sign;
	private String signType;

	/**
	 * Set by AlipayPaymentHandler.handleResult to the URL to open after the payment; it is null
	 * until then.
	 */
	private String resultInfo;
	/**
	 * Taken from the request map rather than from data, so it is not in params and isValid does
	 * not check it.
	 */
	private String cancelUrl;

	public AlipayOrderInfo(PayChannel channel) {
		super(channel);
	}

	public void setCancelUrl(String cancelUrl) {
		this.cancelUrl = cancelUrl;
	}

	@Override
	protected void parseData() {
		// With empty data nothing is parsed and params stays empty; isValid still fails because it
		// checks data first.
		if (!StringUtils.isEmpty(data)) {
			// Quotes are stripped from each value because buildOrderString wraps every value in
			// double quotes again.
			partner = StringUtils.extractQuotedValue(data, "partner", "")
					.replace("\"", "");
			sellerId = StringUtils.extractQuotedValue(data, "seller_id", "")
					.replace("\"", "");
			outTradeNo = StringUtils
					.extractQuotedValue(data, "out_trade_no", "").replace(
							"\"", "");
			subject = StringUtils.extractQuotedValue(data, "subject", "")
					.replace("\"", "");
			body = StringUtils.extractQuotedValue(data, "body", "").replace(
					"\"", "");
			totalFee = StringUtils.extractQuotedValue(data, "total_fee", "")
					.replace("\"", "");
			notifyUrl = StringUtils
					.extractQuotedValue(data, "notify_url", "").replace("\"",
							"");
			service = StringUtils.extractQuotedValue(data, "service", "")
					.replace("\"", "");
			paymentType = StringUtils.extractQuotedValue(data, "payment_type",
					"").replace("\"", "");
			sign = StringUtils.extractQuotedValue(data, "sign", "").replace(
					"\"", "");
			signType = StringUtils.extractQuotedValue(data, "sign_type", "")
					.replace("\"", "");

			inputCharset = StringUtils.extractQuotedValue(data,
					"_input_charset", "").replace("\"", "");
			itBPay = StringUtils.extractQuotedValue(data, "it_b_pay", "")
					.replace("\"", "");
			returnUrl = StringUtils.extractQuotedValue(data, "return_url", "")
					.replace("\"", "");

			// Must run after every field is set, since it copies their current values into params.
			fillParams();
		}
	}

	private boolean allParamsFilled() {
		// An empty map passes this check, so a meaningful result depends on fillParams having run.
		for (String key : params.keySet()) {
			if (StringUtils.isEmpty((String) params.get(key))) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected void fillParams() {
		params.put("partner", partner);
		params.put("seller_id", sellerId);
		params.put("out_trade_no", outTradeNo);
		params.put("subject", subject);
		params.put("body", body);
		params.put("total_fee", totalFee);
		params.put("notify_url", notifyUrl);
		params.put("service", service);
		params.put("payment_type", paymentType);
		params.put("sign", sign);
		params.put("sign_type", signType);
		params.put("_input_charset", inputCharset);
		params.put("it_b_pay", itBPay);
		params.put("return_url", returnUrl);
	}

	/**
	 * Writes the keys in a fixed order, each value in double quotes, joined by &. For example:
	 * partner="p"&seller_id="s"&..., ending with sign and then sign_type.
	 */
	public String buildOrderString() {
		StringBuilder order = new StringBuilder();

		order.append("partner=\"").append(partner).append("\"");
		order.append("&seller_id=\"").append(sellerId).append("\"");
		order.append("&out_trade_no=\"").append(outTradeNo).append("\"");
		order.append("&subject=\"").append(subject).append("\"");
		order.append("&body=\"").append(body).append("\"");
		order.append("&total_fee=\"").append(totalFee).append("\"");
		order.append("&notify_url=\"").append(notifyUrl).append("\"");

		// 接口名称
		order.append("&service=\"").append(service).append("\"");

		// 支付类型
		order.append("&payment_type=\"").append(paymentType).append("\"");

		// 输入字符集
		order.append("&_input_charset=\"").append(inputCharset).append("\"");

		// 未付款交易的超时时间
		order.append("&it_b_pay=\"").append(itBPay).append("\"");

		// 支付成功后跳转的页面
		order.append("&return_url=\"").append(returnUrl).append("\"");

		// 将sign和sign_type拼接到待签名字符串后面
		try {
			// The encoded value replaces the field itself, while params keeps the raw sign. A
			// second call therefore encodes it again: a '+' becomes %2B, then %252B.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}
		order.append("&sign=\"").append(sign).append("\"");

		// 签名类型
		order.append("&sign_type=\"").append(signType).append("\"");

		return order.toString();
	}

	@Override
	public boolean isValid() {
		// Returns false for empty data, even though an empty params map would pass
		// allParamsFilled.
		return !StringUtils.isEmpty(data) ? allParamsFilled() : false;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getResultInfo() {
		return this.resultInfo;
	}

	public String getReturnUrl() {
		return this.returnUrl;
	}

	public String getCancelUrl() {
		return this.cancelUrl;
	}
}
