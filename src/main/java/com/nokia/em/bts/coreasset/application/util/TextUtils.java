/*
 * Static string helpers: a usability check against null, empty and one excluded constant, a
 * character normalizer, and a null default.
 */
package com.nokia.em.bts.coreasset.application.util;

public class TextUtils {

	static final private String EXCLUDED_VALUE = decode("");

	static String decode(String encoded) {
		StringBuilder sb = new StringBuilder();
		char c;
		int length = encoded.length();
		for (int i = 0; i < length; i++) {
			c = encoded.charAt(i);
			switch (i % 5) {
			case 0:
				c ^= ':';
				break;
			case 1:
				c ^= 'e';
				break;
			case 2:
				c ^= '\003';
				break;
			case 3:
				c ^= 'T';
				break;
			default:
				c ^= '$';
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	public static boolean isUsable(String value) {
		return value != null && !value.isEmpty() && !EXCLUDED_VALUE.equals(value);
	}
	
	public static String normalize(String value) {
		// Each char other than letters, digits, underscore, dot or hyphen becomes an underscore,
		// e.g. "a b/c.txt" gives "a_b_c.txt"; null input throws NullPointerException.
		return value.replaceAll("[^\\w.-]", "_");
	}
	
	public static String orDefault(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}
	
}
