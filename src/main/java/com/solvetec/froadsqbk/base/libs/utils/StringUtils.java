package com.solvetec.froadsqbk.base.libs.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public class StringUtils {

	/**
	 * 提取template里格式为"{key}={value};"的value值
	 * @param template
	 * @param entryKey
	 * @param defaultValue
	 * @return
	 */
	public static String extractValue(String template, String entryKey, String defaultValue) {
		// Looks up "key=value;" pairs. For example, template "a=1;b=2;" with key "b" gives "2",
		// and a missing key gives defaultValue.
		return extractValueOrDefault(template, entryKey, defaultValue, "=", ";");
	}

	/**
	 * 提取template里startKey与endKey之间的值，先区分大小写查找，找不到再忽略大小写查找
	 * @param template
	 * @param startKey
	 * @param endKey
	 * @param defaultValue
	 * @return
	 */
	public static String extractValue(String template, String startKey, String endKey, String defaultValue) {
		// A null or blank template returns defaultValue unchanged. Any exception thrown inside the
		// try is printed and also returns defaultValue.
		if(!isNullOrBlank(template)) {
			try {
				// The key counts only at the start or right after an endKey, so "a=" does not match
				// within "ba=". Searching endKey + template keeps the index that of template.
				int startIndex = (endKey + template).indexOf(endKey + startKey);
				if (startIndex < 0){
					// This case-insensitive search is only a fallback, used when the exact-case
					// search finds nothing.
					startIndex = (endKey + template).toUpperCase().indexOf((endKey + startKey).toUpperCase());
				}
				if (startIndex >= 0){
					startIndex+=startKey.length();
					int endIndex = template.indexOf(endKey,startIndex);
					// When endKey is absent, the value runs to the end of the template.
					if (endIndex >= startIndex) {
						defaultValue = template.substring(startIndex,endIndex);
					}else{
						defaultValue = template.substring(startIndex);
					}
				}
			}catch(Exception e){
				System.err.println(e.getMessage());
			}
		}
		return defaultValue;
	}

	/**
	 * 提取template里格式为"{key}{asignKey}{value}{endKey}"的value值，取不到时返回defaultValue
	 * @param template
	 * @param startKey
	 * @param defaultValue
	 * @param asignKey
	 * @param endKey
	 * @return
	 */
	public static String extractValueOrDefault(String template,String startKey,String defaultValue,String asignKey,String endKey){
		// The separator is appended only if startKey lacks it, so both "b" and "b=" work as keys.
		if (!startKey.endsWith(asignKey)) {
			startKey += asignKey;
		}
		
		String value = extractValue(template, startKey,endKey,"");
		// A blank result is treated like a missing key.
		return isNullOrBlank(value)?defaultValue:value;
	}
	
	/**
	 * 追加"key=value"到sb里,多个参数以“;”隔开
	 * @param sb
	 * @param startKey
	 * @param value
	 */
	public static void appendParam(StringBuffer sb,String startKey,String value){
		// A null key appends nothing. A null value still appends "key=". For example, ("a","1")
		// then ("b=",null) gives "a=1;b=".
		if (startKey != null) {
			if (sb.length()>0) sb.append(";");
			sb.append(startKey);
			if (!startKey.endsWith("=")) sb.append("=");
			if (value != null)sb.append(value);
		}
	}

	/**
	 * Any non-null object that is not a String counts as non-blank.
	 */
	public static boolean isNullOrBlank(Object text) {
		return text == null
				|| (text instanceof String && isBlank((String)text));
	}

	public static boolean isBlank(String content) {
		return content == null || content.trim().length() == 0;
	}

	public static String extractQuotedValue(String template, String entryKey,String defaultValue) {
		// The value ends at the two-character marker "\"&", not at ";".
		return extractValueOrDefault(template,entryKey,defaultValue,"=","\"&");
	}

	public static boolean isEmpty(String key){
		return key == null || key.length() == 0;
	}

	public static String nullToEmpty(String str){
		return isNullOrBlank(str)?"":str;
	}

	public static boolean isNumeric(String str) {
		// Accepts an optional sign, digits and an optional fraction, so "1." and ".5" are
		// rejected. str must not be null.
		Pattern pattern = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
