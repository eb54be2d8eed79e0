/*
 * Base payment info for a channel, holding the raw data string and a params map for subclasses to
 * fill. prepare runs parseData, and isValid returns false here, so only a subclass can pass
 * validation.
 */
package com.solvetec.froadsqbk.base.libs.modules.payment.alipay;

import java.util.HashMap;
import java.util.Map;

public class PayInfo {
	protected PayChannel channel;
	protected String data;
	protected Map<String, Object> params = new HashMap<String, Object>();

	public PayInfo(PayChannel channel) {
        this.channel = channel;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public boolean isValid() {
		return false;
	}

	protected void parseData() {
	}
	
	protected void fillParams() {
	}

	public void prepare() {
		parseData();
	}
}
