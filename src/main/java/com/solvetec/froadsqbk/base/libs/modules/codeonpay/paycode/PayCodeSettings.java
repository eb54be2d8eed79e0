package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;

/**
 * 扫码付产生码的配置信息
 */
public class PayCodeSettings {
	public static String getClientId() {
		return getSettings().getClientId();
	}

	public static String getMerchantId() {
		return getSettings().getMerchantId();
	}
	public static String getAppId(){
		return getSettings().getAppId();
	}
	
	public static String getChannel(){
		return getSettings().getChannel();
	}
	public static String getReferer(){
		return getSettings().getReferer();
	}
	public static String getRequestUrl(){
		return getSettings().getRequestUrl();
	}

	/**
	 * Every getter reads the application config at call time, so values follow whatever config
	 * SQApplication holds at that moment.
	 */
	private static SocialBankConfig getSettings() {
		return SQApplication.getInstance().getConfig();
	}
}
