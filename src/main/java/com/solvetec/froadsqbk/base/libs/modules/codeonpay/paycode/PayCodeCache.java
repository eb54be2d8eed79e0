/*
 * Saves one PayCode as JSON in DataCacheDatabase and loads it back, keyed by "code_on_pay"
 * followed by the binding id, e.g. bindId "42" gives "code_on_pay42". The two-argument constructor
 * is for save; the bindId constructor is for load.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

import com.google.gson.Gson;
import com.solvetec.froadsqbk.base.libs.storage.DataCacheDatabase;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class PayCodeCache {
	private PayCode			payCode;
	private String			bindId;

	public PayCodeCache(PayCode payCode, String bindId) {
		this.payCode = payCode;
		this.bindId = bindId;
	}

	/**
	 * 读取数据
	 */
	public PayCodeCache(String bindId) {
		this.bindId = bindId;
	}

	private PayCode fromJson(String json) {
		return new Gson().fromJson(json,
				com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCode.class);
	}
	private String toJson(PayCode payCode) {
		return new Gson().toJson(payCode);
	}

	/**
	 * 存储数据
	 */
	public boolean save() {
		String json = toJson(payCode);
		// Nothing is stored when serialization gives an empty string; the call then returns false.
		if (!StringUtils.isEmpty(json)) {
			return DataCacheDatabase.getInstance().putValue(
					"code_on_pay" + bindId, json);
		} else {
			return false;
		}
	}

	/**
	 * 读取数据
	 */
	public PayCode load() {
		String json = DataCacheDatabase.getInstance().getValue(
				"code_on_pay" + bindId);
		// With no stored value, load returns the payCode already held: null after the bindId
		// constructor.
		if (!StringUtils.isEmpty(json)) {
			payCode = fromJson(json);
		}
		return payCode;
	}

}
