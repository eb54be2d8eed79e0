/*
 * Holds the settings that SocialBankParser reads from the XML resource. create builds one by
 * running the parser. Each field keeps its declared default unless a matching element supplies a
 * value before parsing stops. SQApplication later overwrites four of the URLs from a saved
 * environment. The is...Type and isAppTypeZero helpers turn the integer codes into booleans by
 * comparing them with fixed values.
 */
package com.solvetec.froadsqbk.base.libs.model;

import android.content.Context;

import java.util.List;

/**
 * 从res/xml/socialbankconfig.xml读取的配置信息
 */
public class SocialBankConfig {
	/**
	 * 应用类型
	 */
	private int appType = 0;
	
	/**
	 * Stored from the appid element as trimmed text, without validation.
	 */
	private String appId;
	
	/**
	 * 应用名称
	 */
	private String appName;
	
	/**
	 * 升级软件URL
	 */
	private String appUpdateUrl;
	
	/**
	 * 上传日志的URL
	 */
	private String appLogReportUrl;
	
	/**
	 * 社保的部署模式
	 */
	private int socialBankType = 1;
	
	/**
	 * 环境类型
	 */
	private int environmentType = 0;
	
	/**
	 * 社保入口地址
	 */
	private String indexUrl;
	
	/**
	 * 启动页地址
	 */
	private String splashUrl;
	
	/**
	 * 配置文件是否解析成功
	 */
	private boolean parseSucceeded = false;
	
	/**
	 * 是否可以设置环境
	 * true：表示可以
	 * false：表示不可以
	 */
	private boolean environmentConfigurable = false;
	
	/**
	 * 是否可以分享(true :可以，false ：不可以)
	 */
	private boolean shareEnabled = false;
	
	/**
	 * 登录url
	 */
	private String loginUrl;
	
	/**
	 * 是否接收push
	 */
	private boolean receivePushEnabled = false;
	
	/**
	 * 状态栏的模式
	 */
	private int statusBarMode;
	
	/**
	 * 注册微信用的key
	 */
	private String wechatKey;
	
	/**
	 * 注册QQ用的key
	 */
	private String qqKey;
	
	/**
	 * push的依赖方式
	 */
	private int pushDepends = 1;
	
	/**
	 * 日志打印标志
	 */
	private boolean printLogEnabled = true;
	
	/**
	 * Defaults to false. The capturescreen element turns it on only when its value is "true", in
	 * any letter case.
	 */
	private  boolean captureScreenEnabled = false;
	
	/**
	 * Null until parseDocument finishes. After that it holds the environment entries collected
	 * inside a true canconfigenvironment block, which may be an empty list.
	 */
	private List<EnvironmentConfig> environments;
	
	/**
	 * Returns null when the socialbankconfig resource cannot be found, because parse returns
	 * before it creates a config. Otherwise it returns the parsed object, even when
	 * isParseSucceeded is false.
	 */
	public static SocialBankConfig create(Context context) {
		SocialBankParser parser = new SocialBankParser();
		parser.parse(context);
		return parser.getConfig()	;
	}
	
	/**
	 * Each of these five pay code URLs is stored only if its value passes URLUtil.isValidUrl. An
	 * invalid poll URL also stops parsing, while an invalid value for the other four is simply
	 * skipped.
	 */
	private String payCodeChangeInfoUrl;
	private String payCodePayUrl;
	private String payCodeCancelUrl;
	private String payCodeReferUrl;
	private String payCodePollUrl;
	
	/**
	 * 是否提交崩溃日志
	 */
	private boolean crashLogEnabled = true;
	
	/**
	 * 是否支持手势锁
	 */
	private boolean gestureLockEnabled = false;
	
	/**
	 * 是否显示通用引导界面
	 */
	private boolean commonGuideEnabled = false;
	
	/**
	 * 是否显示引导界面
	 */
	private boolean guideEnabled = false;
	
	/**
	 * 是否支持定位
	 */
	private boolean gpsEnabled = true;
	
	/**
	 * 是否支持二维码轮询
	 */
	private boolean paycodePollEnabled = false;
	
	/**
	 * 是否支持二维码支付
	 */
	private boolean  supportPayCode = false;
	
	/**
	 * 是否使用百度的定位SDK
	 */
	private boolean baiduLocationEnabled=false;

	public String getPayCodePayUrl() {
		return payCodePayUrl;
	}
	public String getPayCodeCancelUrl() {
		return payCodeCancelUrl;
	}
	public String getPayCodeReferUrl() {
		return payCodeReferUrl;
	}
	public String getPayCodePollUrl() {
		return payCodePollUrl;
	}
	
	/**
	 * pushDepends defaults to 1, so this is true unless a pushdepends element parses to another
	 * number.
	 */
	public boolean isPushDependsOne(){
		return pushDepends == 1;
	}
	
	/**
	 * Defaults to false and is set from the supportpaycode element.
	 */
	public boolean isSupportPayCode() {
		return supportPayCode;
	}
	
	/**
	 * Raw code from the socialbankapptype element. It defaults to 0, which isAppTypeZero tests.
	 */
	public int getAppType() {
		return this.appType;
	}
	
	public void setAppType(int appType) {
		this.appType = appType;
	}
	
	public void setAppName(String name) {
		this.appName = name;
	}
	
	public void setEnvironments(List<EnvironmentConfig> environments) {
		this.environments = environments;
	}
	
	public void setPrintLogEnabled(boolean printLogEnabled) {
		this.printLogEnabled = printLogEnabled;
	}
	
	public int getSocialBankType() {
		return this.socialBankType;
	}
	
	public void setSocialBankType(int socialBankType) {
		this.socialBankType = socialBankType;
	}
	
	public void  setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setCaptureScreenEnabled(boolean captureScreenEnabled) {
		this.captureScreenEnabled = captureScreenEnabled;
	}
	
	public  String getAppId() {
		return this.appId;
	}
	
	public void setEnvironmentType(int environmentType) {
		this.environmentType = environmentType;
	}
	
	/**
	 * SQApplication.loadConfig may replace this with a saved environment's URL after parsing, so
	 * the value read later need not be the XML one.
	 */
	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}
	
	public String getIndexUrl() {
		return this.indexUrl;
	}
	
	/**
	 * Set to false also when the canconfigenvironment element says anything but "true".
	 */
	public void setEnvironmentConfigurable(boolean environmentConfigurable) {
		this.environmentConfigurable = environmentConfigurable;
	}
	
	public String getWechatKey() {
		return this.wechatKey;
	}
	
	public void setStatusBarMode(int statusBarMode) {
		this.statusBarMode = statusBarMode;
	}
	
	/**
	 * Has no initializer, so it is 0 unless a statusbarmode element parses to a number.
	 */
	public int getStatusBarMode() {
		return this.statusBarMode;
	}
	
	/**
	 * The parser calls this only with a URL that passed validation. SQApplication calls it again
	 * with the saved environment's value, which is not checked there.
	 */
	public void setAppUpdateUrl(String appUpdateUrl) {
		this.appUpdateUrl = appUpdateUrl;
	}
	
	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}
	
	public void setPushDepends(int pushDepends) {
		this.pushDepends=pushDepends;
	}
	
	public void setAppLogReportUrl(String appLogReportUrl) {
		this.appLogReportUrl=appLogReportUrl;
	}
	
	public String getAppLogReportUrl() {
		return appLogReportUrl;
	}
	
	/**
	 * Receives the final result of parseDocument. It is false when any element failed, for example
	 * because of a non-numeric integer or a rejected required URL.
	 */
	public void setParseSucceeded(boolean  parseSucceeded) {
		this.parseSucceeded=parseSucceeded;
	}
	
	public boolean isParseSucceeded() {
		return parseSucceeded;
	}
	
	public void setQqKey(String qqKey) {
		this.qqKey=qqKey;
	}
	
	public void setBaiduLocationEnabled(boolean  baiduLocationEnabled) {
		this.baiduLocationEnabled=baiduLocationEnabled;
	}
	
	/**
	 * Defaults to false and is set from the usebaidulocationsdk element.
	 */
	public boolean isBaiduLocationEnabled() {
		return this.baiduLocationEnabled;
	}
	
	public boolean isGuideEnabled() {
		return this.guideEnabled;
	}
	
	public void setWechatKey(String wechatKey) {
		this.wechatKey = wechatKey;
	}
	
	public void setGuideEnabled(boolean guideEnabled) {
		this.guideEnabled = guideEnabled;
	}
	
	/**
	 * Defaults to true. SQApplication passes it to Logger.setEnabled and to StatisticsAgent.init.
	 */
	public boolean isPrintLogEnabled() {
		return this.printLogEnabled;
	}
	
	/**
	 * Writes the splashUrl field, even though the setter and getter say SplashPage.
	 */
	public void setSplashPageUrl(String splashPageUrl) {
		this.splashUrl = splashPageUrl;
	}
	
	public String getSplashPageUrl() {
		return this.splashUrl;
	}
	
	public void setCommonGuideEnabled(boolean  commonGuideEnabled) {
		this.commonGuideEnabled=commonGuideEnabled;
	}
	
	public boolean isCommonGuideEnabled() {
		return this.commonGuideEnabled;
	}
	
	/**
	 * Together with isParseSucceeded, decides whether SQApplication applies the saved environment
	 * on load.
	 */
	public boolean isEnvironmentConfigurable() {
		return this.environmentConfigurable;
	}
	
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	
	public void setReceivePushEnabled(boolean receivePushEnabled) {
		this.receivePushEnabled = receivePushEnabled;
	}
	
	public void setPayCodePollUrl(String payCodePollUrl) {
		this.payCodePollUrl = payCodePollUrl;
	}
	
	public void setCrashLogEnabled(boolean  crashLogEnabled) {
		this.crashLogEnabled=crashLogEnabled;
	}
	
	public void setPayCodeChangeInfoUrl(String payCodeChangeInfoUrl) {
		this.payCodeChangeInfoUrl = payCodeChangeInfoUrl;
	}
	
	public void setGestureLockEnabled(boolean  gestureLockEnabled) {
		this.gestureLockEnabled=gestureLockEnabled;
	}
	
	public void setPayCodePayUrl(String payCodePayUrl) {
		this.payCodePayUrl = payCodePayUrl;
	}
	
	public void setSupportPayCode(boolean  supportPayCode) {
		this.supportPayCode=supportPayCode;
	}
	
	public void setPayCodeCancelUrl(String payCodeCancelUrl) {
		this.payCodeCancelUrl = payCodeCancelUrl;
	}
	
	public void  setPaycodePollEnabled(boolean  paycodePollEnabled) {
		this.paycodePollEnabled=paycodePollEnabled;
	}
	
	/**
	 * 
	 * 方法名称：isGestureLockEnabled
	 * 功能描述:是否支持手势锁
	 */
	public  boolean isGestureLockEnabled(){
		return gestureLockEnabled;
	}
	
	public void setPayCodeReferUrl(String payCodeReferUrl) {
		this.payCodeReferUrl = payCodeReferUrl;
	}
	
	public void  setGpsEnabled(boolean  gpsEnabled) {
		this.gpsEnabled=gpsEnabled;
	}
	
	/**
	 * Defaults to true, so GPS stays enabled unless a supportgps element gives a value other than
	 * "true".
	 */
	public boolean isGpsEnabled() {
		return this.gpsEnabled;
	}
	
	/**
	 * 
	 * 方法名称：isCrashLogEnabled
	 * 功能描述: 返回崩溃日志标志
	 * 
	 * @return
	 */
	public boolean isCrashLogEnabled() {
		// Defaults to true and is passed to StatisticsAgent.init as its third argument.
		return crashLogEnabled;
	}
	
	/**
	 * Returns the parser's own list object. It is null only if parseDocument never ran on this
	 * config.
	 */
	public List<EnvironmentConfig> getEnvironments() {
		return this.environments;
	}
	
	public String getLoginUrl() {
		return this.loginUrl;
	}
	
	public boolean isReceivePushEnabled() {
		return this.receivePushEnabled;
	}
	
	public boolean isShareEnabled() {
		return this.shareEnabled;
	}
	
	public boolean isCaptureScreenEnabled() {
		return this.captureScreenEnabled;
	}
	
	public String getAppUpdateUrl() {
		return this.appUpdateUrl;
	}
	
	/**
	 * socialBankType defaults to 1, so a config without a socialbanktype element counts as
	 * personal. A value other than 1 or 2 makes both this and isMerchantType false.
	 */
	public boolean isPersonalType() {
		return (this.socialBankType == 1);
	}
	
	public boolean isMerchantType() {
		return (this.socialBankType == 2);
	}
	
	/**
	 * SQApplication.setCacheDirs fills AppInfo's cache folders only when this is true.
	 */
	public boolean isAppTypeZero() {
		return (this.appType == 0);
	}
	
	public String getPayCodeChangeInfoUrl() {
		return payCodeChangeInfoUrl;
	}
}
