package com.vellanix.util;

public class StringUtil {
	/**
	 * Replace every occurrence of strFind, taken literally, by strReplace.
	 */
	public static String replaceAll(String str, String strFind, String strReplace) {
		return str.replace(strFind, strReplace);
	}

	/**
	 * Return strValue, or strWhenNull if it is null.
	 */
	public static String nvl(String strValue, String strWhenNull) {
		return strValue == null ? strWhenNull : strValue;
	}
}
