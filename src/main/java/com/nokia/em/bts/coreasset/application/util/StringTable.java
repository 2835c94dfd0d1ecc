/*
 * Exposes four string constants that the static initializer fills once, at class load, by passing
 * stored literals through decode. The list is one decoded value split into parts.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.Arrays;
import java.util.List;

/**
 * Shared string constants.
 */

public class StringTable {

	public static final String firstString;
	public static final List<String> stringList;
	public static final String secondString;
	public static final String defaultString;

	static {
		firstString = decode("");
		defaultString = decode("");
		secondString = decode("");
		stringList = Arrays.asList(decode("").split(""));
	}

	/**
	 * Reverses the XOR encoding of a stored string.
	 */
	private static String decode(String value) {
		// XORs each char with a mask picked by index mod 5. For example, index 7 gives 7 % 5 = 2
		// and mask 39.
		char[] cs = value.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 39;
				break;
			case 3:
				mask = 48;
				break;
			default:
				mask = 37;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}


}
