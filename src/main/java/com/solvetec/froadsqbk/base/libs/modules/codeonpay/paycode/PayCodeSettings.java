/*
 * Static accessors that read URLs and the client id from the application config on every call. The
 * checker sends getRequestUrl as its poll endpoint, getReferer as a header and getClientId as a
 * request parameter.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;

/**
 * 扫码付产生码的配置信息
 */
public class PayCodeSettings {
	public static String getClientId() {
		return getSettings().getAppId();
	}

	public static String getChangeInfoUrl() {
		return getSettings().getPayCodeChangeInfoUrl();
	}
	public static String getPayUrl(){
		return getSettings().getPayCodePayUrl();
	}
	
	public static String getCancelUrl(){
		return getSettings().getPayCodeCancelUrl();
	}
	public static String getReferer(){
		return getSettings().getPayCodeReferUrl();
	}
	public static String getRequestUrl(){
		return getSettings().getPayCodePollUrl();
	}

	private static SocialBankConfig getSettings() {
		// Read on each call, with no cached copy.
		return SQApplication.getInstance().getConfig();
	}
}
