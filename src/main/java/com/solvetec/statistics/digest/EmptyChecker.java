package com.solvetec.statistics.digest;

import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class EmptyChecker {

	public static boolean isEmpty(String text) {
		return StringUtils.isEmpty(text);
	}

	/**
	 * Null, or an object whose text is "".
	 */
	public static boolean isEmpty(Object value) {
		return value == null || isEmpty(value.toString());
	}
}
