/*
 * Reads the socialbankconfig XML resource into a new SocialBankConfig with a pull parser. parse
 * finds the resource and creates fresh state. parseDocument walks the events, passing each start
 * tag to parseElement and each end tag to parseEndTag. Each element carries its setting in a value
 * attribute. Environment elements are collected only inside a canconfigenvironment block whose
 * value is true. The finished config, including whether every element passed, is read through
 * getConfig.
 */
package com.solvetec.froadsqbk.base.libs.model;

import android.content.Context;
import android.webkit.URLUtil;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析res/xml/socialbankconfig.xml
 */
public class SocialBankParser {
	/**
	 * Created fresh in parse and given to the config at the end of parseDocument, so entries
	 * collect for a single parse only.
	 */
	private List<EnvironmentConfig> environments;
	private static String TAG = "SocialBankParser";
	/**
	 * True from the start of a canconfigenvironment element whose value is true until its end tag.
	 * Environment elements are only recognised while it is set.
	 */
	private boolean inCanConfigEnvironment = false;
	/**
	 * Null until parse finds the resource, and it stays null if the resource is not found.
	 */
	private SocialBankConfig config;
	
	public SocialBankConfig getConfig() {
		return config;
	}
	
	public void parse(Context context) {
		// The first lookup uses the package of the context's runtime class, which can differ from
		// the application package name. An id of 0 means not found.
		int id = context.getResources().getIdentifier(
				"socialbankconfig", 
				"xml", 
				context.getClass().getPackage().getName());
		
		if (id == 0) {
			id = context.getResources().getIdentifier(
					"socialbankconfig", 
					"xml", 
					context.getPackageName());
			
			if (id == 0) {
				Logger.e(
						TAG, 
						"res/xml/socialbankconfig.xml is missing!");
				// Returning here leaves config null, so getConfig and SocialBankConfig.create both
				// return null.
				return;
			}
		}
		
		config = new SocialBankConfig();
		environments = new ArrayList<EnvironmentConfig>();
		// The XmlResourceParser from getXml is an XmlPullParser, so parseDocument reads the
		// compiled resource directly.
		parseDocument(context.getResources().getXml(id));
	}
	
	/**
	 * eventType starts at -1, so the first pass only advances the parser. The loop stops at the
	 * end of the document or at the first element that fails. Elements after that point are never
	 * read and keep their defaults.
	 */
	public void parseDocument(XmlPullParser xml) {
		int eventType = -1;
		boolean ret = true;
		
		while (ret && eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				ret = parseElement(xml);
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// End tags matter only for closing the canconfigenvironment block.
				parseEndTag(xml);
			}
			
			try {
				eventType = xml.next();
			}
			catch (XmlPullParserException e) {
				Logger.e(TAG, "parse XmlPullParserException");
				
			}
			catch (IOException e) {
				Logger.e(TAG, "parse IOException"); 
			}
		}
		
		config.setParseSucceeded(ret);
		// The config holds this same list object, not a copy.
		config.setEnvironments(environments);
	}
	
	/**
	 * Reads only the value attribute. The element's name picks the setting it feeds. Names are
	 * compared case-sensitively, so "IndexUrl" is unknown. Unknown names are ignored and return
	 * true.
	 */
	public boolean parseElement(XmlPullParser xml) {
		boolean ret = true;
		String ele = xml.getName();
		// XmlPullParser returns null for an attribute that is absent.
		String value = xml.getAttributeValue(null, "value");
		
		// A value rejected by StringUtils.isEmpty skips the whole element and returns true, so
		// that setting keeps its default.
		if (!StringUtils.isEmpty(value)) {
			// Because of the trim, " 2 " parses as 2, and a padded URL is checked without its
			// spaces.
			value = value.trim();
			
			try {
				if (ele.equals("name")) {
					config.setAppName(value);
				}
				else if (ele.equals("socialbankapptype")) {
					// A value such as "abc" throws NumberFormatException. The catch below turns
					// that into a failed parse.
					config.setAppType(Integer.parseInt(value));
				}
				else if (ele.equals("socialbanktype")) {
					config.setSocialBankType(Integer.parseInt(value));
				}
				else if (ele.equals("environmenttype")) {
					config.setEnvironmentType(Integer.parseInt(value));
				}
				else if (ele.equals("appid")) {
					config.setAppId(value);
				}
				else if (ele.equals("indexurl")) {
					// An invalid index URL is skipped without failing the parse, unlike the poll,
					// update, log report, splash and environment URLs.
					if (URLUtil.isValidUrl(value)) {
						config.setIndexUrl(value);
					}
				}
				else if (ele.equals("paycodechangeinfourl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setPayCodeChangeInfoUrl(value);
					}
				}
				else if (ele.equals("paycodepayurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setPayCodePayUrl(value);
					}
				}
				else if (ele.equals("paycodecancelurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setPayCodeCancelUrl(value);
					}
				}
				else if (ele.equals("paycodereferurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setPayCodeReferUrl(value);
					}
				}
				else if (ele.equals("paycodepollurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setPayCodePollUrl(value);
					}
					else {
						// An invalid poll URL returns false, so parseDocument stops after this
						// element and parseSucceeded ends up false.
						ret = false;
					}
				}
				else if (ele.equals("loginurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setLoginUrl(value);
					}
				}
				else if (ele.equals("appupdateurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setAppUpdateUrl(value);
					}
					else {
						ret = false;
					}
				}
				else if (ele.equals("applogreporturl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setAppLogReportUrl(value);
					}
					else {
						ret = false;
					}
				}
				else if (ele.equals("splashpageurl")) {
					if (URLUtil.isValidUrl(value)) {
						config.setSplashPageUrl(value);
					}
					else {
						ret = false;
					}
				}
				else if (ele.equals("printlog")) {
					// Each boolean element lowercases its value and compares it with "true". So
					// "True" or " TRUE " enable the setting, while "yes" or "1" disable it.
					config.setPrintLogEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("capturescreen")) {
					config.setCaptureScreenEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("canconfigenvironment")) {
					// Only a true value opens the environment block. A false value stores false
					// and leaves the flag alone.
					boolean flag = value.toLowerCase().equals("true");
					config.setEnvironmentConfigurable(flag);
					if (flag) {
						// Environment elements must be children of this element. For a
						// self-closing tag the pull parser reports END_TAG right away, and
						// parseEndTag clears the flag.
						inCanConfigEnvironment = true;
					}
				}
				else if (ele.equals("canshare")) {
					config.setShareEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("wechatappkey")) {
					config.setWechatKey(value);
				}
				else if (ele.equals("qqappkey")) {
					config.setQqKey(value);
				}else if (ele.equals("usebaidulocationsdk")) {
					config.setBaiduLocationEnabled(
							value.toLowerCase().equals("true"));
				}else if (ele.equals("canshowguide")) {
					config.setGuideEnabled(
							value.toLowerCase().equals("true"));
				}else if (ele.equals("showcommonguide")) {
					config.setCommonGuideEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (inCanConfigEnvironment 
						&& ele.equals("environment")) {
					// The value attribute is the environment's index URL and must pass validation.
					// Name, id and the other three URLs come from separate attributes, are stored
					// unchecked and are null when absent.
					EnvironmentConfig env = new EnvironmentConfig();
					
					if (URLUtil.isValidUrl(value)) {
						env.setUrl(value);
						env.setName(xml.getAttributeValue(null, "name"));
						env.setEnvironmentId(xml.getAttributeValue(null, "environmentid"));
						
						env.setAppUpdateUrl(xml.getAttributeValue(null, "appupdateurl"));
						env.setAppLogReportUrl(xml.getAttributeValue(null, "applogreporturl"));
						env.setSplashPageUrl(xml.getAttributeValue(null, "splashpageurl"));
						
						environments.add(env);
					}
					else {
						// One invalid environment URL fails the whole parse, and no further
						// environments are read.
						ret = false;
					}
				}
				else if (ele.equals("statusbarmode")) {
					config.setStatusBarMode(Integer.parseInt(value));
				}
				else if (ele.equals("canreceivepush")) {
					config.setReceivePushEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("pushdepends")) {
					config.setPushDepends(Integer.parseInt(value));
				}else if (ele.equals("submitcrashlog")) {
					config.setCrashLogEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("supportgesturelock")) {
					config.setGestureLockEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("supportpaycode")) {
					config.setSupportPayCode(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("supportgps")) {
					config.setGpsEnabled(
							value.toLowerCase().equals("true"));
				}
				else if (ele.equals("supportpaycodepoll")) {
					config.setPaycodePollEnabled(
							value.toLowerCase().equals("true"));
				}
			}
			catch (NumberFormatException e) {
				Logger.d(
						TAG,
						value + " has a bad number format");
				
				// A bad number in any integer element fails the parse in the same way as a
				// rejected required URL.
				ret = false;
			}
		}
		
		return 	ret;
	}
	
	public void parseEndTag(XmlPullParser xml) {
		// Closing the block stops any later environment elements from being collected.
		if (xml.getName().equals("canconfigenvironment")) {
			inCanConfigEnvironment = false;
		}
	}
}
