/*
 * Holds one switchable environment: its id, display name and four URLs. The parser fills an object
 * through setters for each environment element. dump writes every declared field as name=value;
 * and loadFromDump reads the String fields back by the same names. SQApplication uses loadFromDump
 * on the saved string to override the config URLs.
 */
package com.solvetec.froadsqbk.base.libs.model;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.lang.reflect.Field;

/**
 * 单个可切换环境的配置信息
 */
public class EnvironmentConfig {
	/**
	 * Field names double as keys: loadFromDump looks up values by them and dump prints them.
	 * Renaming a field changes the saved format.
	 */
	private String environmentId;
	/**
	 * Read only by toString, so a list of these shows the name. It is null when the environment
	 * element had no name attribute.
	 */
	private String name;
	private String url;
	private String appUpdateUrl;
	private String appLogReportUrl;
	private String splashPageUrl;
	
	public String getEnvironmentId() {
		return environmentId;
	}
	
	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getAppUpdateUrl() {
		return appUpdateUrl;
	}
	
	public void setAppUpdateUrl(String url) {
		this.appUpdateUrl = url;
	}
	
	public String getAppLogReportUrl() {
		return appLogReportUrl;
	}

	public void setAppLogReportUrl(String appLogReportUrl) {
		this.appLogReportUrl = appLogReportUrl;
	}
	
	public String getSplashPageUrl() {
		return splashPageUrl;
	}

	public void setSplashPageUrl(String splashPageUrl) {
		this.splashPageUrl = splashPageUrl;
	}
	
	/**
	 * 
	 * 方法名称：dump
	 * 功能描述：以"字段名=值;"的形式输出该对象的信息
	 * 
	 * @return
	 */
	public String dump() {
		// getDeclaredFields returns fields in no guaranteed order, so the order of the pairs is
		// not fixed. A null field is written as the text null.
		Field[] flds = getClass().getDeclaredFields();
		StringBuilder sb = new StringBuilder();
		
		try {
			for (Field fld : flds) {
				sb.append(fld.getName());
				sb.append("=");
				sb.append(fld.get(this));
				sb.append(";");
			}
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	/**
	 * 
	 * 方法名称：loadFromDump
	 * 功能描述：按字段名从字符串中读取各字符串字段的值
	 * 
	 * @param content
	 */
	public void loadFromDump(String content) {
		if (StringUtils.isEmpty(content)) {
			return;
		}
		
		// Every String field is overwritten, name and environmentId included, with whatever
		// extractValue returns for that key, or its "" default. Empty content returns early and
		// leaves all fields as they were.
		Field[] flds = getClass().getDeclaredFields();
		
		try {
			for (Field fld : flds) {
				if (fld.getType() == String.class) {
					fld.set(this, StringUtils.extractValue(
							content,
							fld.getName(),
							""));
				}
			}
			
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
