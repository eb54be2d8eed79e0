package com.solvetec.statistics.digest;

public class EmptyChecker {

	public static boolean isEmpty(String text) {
		return isEmpty((Object) text);
	}

	/**
	 * Null, or an object whose text is "".
	 */
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}
}
