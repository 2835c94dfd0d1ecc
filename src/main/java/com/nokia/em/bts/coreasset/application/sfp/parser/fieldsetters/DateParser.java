/*
 * Converts date strings into Date objects for the field setters, using pattern strings decoded
 * once at class load. Each call reads a signed zone offset from a fixed position, builds a
 * TimeZone from it, then parses strictly with a fresh SimpleDateFormat; any failure yields null
 * rather than an exception.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateParser {
	/**
	 * Holds three decoded patterns: index 0 prefixes the zone ID, index 1 parses the date, and
	 * index 2's length locates the sign.
	 */
	private static final String[] formats;
	private static final String marker;
	// The pattern strings are stored XOR-encoded and decoded once here
	static {
		String[] p = new String[] {"", "$+\033", "\032\0376f\033.+b{RD2hW~Y\013\"%E\020", "\032\0376f\033.+b{RD2hW~Y\013\"%E\020"};
		String[] decoded = new String[p.length];
		for (int i = 0; i < p.length; i++) {
			char[] arr = p[i].toCharArray();
			int q = 0;
			while (q < arr.length) {
				// The key repeats every five positions, so index 7 uses 7%5=2, giving 79, exactly
				// as index 2 does.
				arr[q] ^= q%5==0?99:q%5==1?102:q%5==2?79:q%5==3?31:54;
				q++;
			}
			decoded[i] = new String(arr).intern();
		}
		marker = decoded[0];
		// The marker takes the first decoded entry and the formats take the other three, in their
		// order.
		formats = new String[] {decoded[1], decoded[2], decoded[3]};
	}

	/**
	 * Returns null for null, short, sign-less or unparseable input, because every exception is
	 * caught below.
	 */
	public static Date parseDate(String value) {
		try {
			// Position of the time zone sign
			int pos = formats[2].length() - 2;
			// A value exactly pos long passes this test, but charAt then throws and the catch
			// returns null.
			if (value.length()<pos) return null;
			char plusOrMins = value.charAt(pos);
			if (plusOrMins != '+' && plusOrMins != '-') return null;
			// The zone ID is the formats[0] prefix plus everything from the sign onward; an ID
			// Java does not recognise falls back to GMT silently.
			TimeZone timeZone = TimeZone.getTimeZone(formats[0]+value.substring(pos));
			// A new formatter is built per call, because SimpleDateFormat is not thread-safe and
			// cannot be shared.
			SimpleDateFormat format = new SimpleDateFormat(formats[1]);
			format.setTimeZone(timeZone);
			// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			return format.parse(value);
		} catch (Exception e) {
			return null;
		}
	}
}
