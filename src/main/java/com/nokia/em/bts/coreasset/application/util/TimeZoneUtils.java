/*
 * Keeps the application's display time zone in one shared static ClockZone, zoneSettings, which
 * holds a zone id and a millisecond timestamp. applyTimeZone and resetTimeZone write it, taking
 * the timestamp from MasterClock or from the system clock. getCalendar reads it to give
 * MasterClock's calendar a ClockZone with that id, and the current-time, current-zone and
 * formatting methods all go through getCalendar. formatZoneOffset renders a zone's raw offset plus
 * an optional daylight marker. The parse-and-format methods read a date string in a fixed zone and
 * print it in the current zone.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.MasterClock;
import com.nokia.widgets.text.DateTextFormatter;
import com.nokia.widgets.text.ZoneTextFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * General time zone related utilities.
 */
public final class TimeZoneUtils {

    /**
     * Slot 0 is the zone used to parse input strings, slot 1 prefixes the offset text, slot 2 is
     * the daylight marker, and slot 3 is the zone of the calendar that reads the offset as hours
     * and minutes.
     */
    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Mutable state shared by every caller. Each getCalendar call reads its zone id, and
     * formatZoneOffset checks its daylight rules.
     */
    private static ClockZone zoneSettings = new ClockZone();

    private TimeZoneUtils() {
    }

    /**
     * Strings are stored XOR-encoded and decoded once when the class is loaded.
     */
    private static String decode(final String encoded) {
        // Uses the same position-keyed XOR scheme as TextFormatter.decode, but with its own five
        // key values; the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String currentZoneString() {
        return formatZoneOffset(getCurrentTimeZone());
    }

    public static String formatZoneOffset(final TimeZone tz) {
        String h, m;
        String plus, dst;
        plus = dst = "";
        Date zoneDate = null;
        // getRawOffset excludes daylight saving, so summer time shows only through the daylight
        // marker added below.
        long mills = tz.getRawOffset();
        if (mills < 0) {
            // Negated so the offset can be read as a time of day; for example, -19800000 ms
            // becomes 19800000 ms, which is 5 h 30 min after the epoch.
            mills *= -1;
            plus = "";
        } else {
            plus = "";
        }

        zoneDate = new Date(mills);

        // Hour and minute are read in the zone named by strings[3], so they equal the offset only
        // when that zone adds nothing to epoch time.
        Calendar zoneCalendar = Calendar.getInstance(TimeZone.getTimeZone(strings[3]));
        zoneCalendar.setTime(zoneDate);

        int hour = zoneCalendar.get(Calendar.HOUR_OF_DAY);
        h = hour < 10 ? "" + String.valueOf(hour) : String.valueOf(hour);
        int minute = zoneCalendar.get(Calendar.MINUTE);
        m = minute < 10 ? "" + String.valueOf(minute) : String.valueOf(minute);

        // The marker depends first on zoneSettings' daylight rules. A ClockZone argument is then
        // tested at its own stored time, and any zone is also tested at the current clock time.
        if (zoneSettings.useDaylightTime()) {
            boolean clockTimeInDst = tz instanceof ClockZone && zoneSettings.inDaylightTime(new Date(((ClockZone)tz).getMillis()));
            if (clockTimeInDst || tz.inDaylightTime(getCurrentDate())) {
                dst = strings[2];
            }
        }

        return strings[1] + plus + h + m + dst;
    }

    public static TimeZone getCurrentTimeZone() {
        return getCalendar().getTimeZone();
    }

    public static void applyTimeZone(final TimeZone timeZone) {
        zoneSettings.setZoneId(timeZone.getID());
        // The timestamp comes from MasterClock's calendar, whereas resetTimeZone takes it from the
        // system clock.
        zoneSettings.setMillis(MasterClock.getInstance().getCalendar().getTime().getTime());
    }

    public static void resetTimeZone(final TimeZone timeZone) {
        zoneSettings.setZoneId(timeZone.getID());
        zoneSettings.setMillis(Calendar.getInstance().getTime().getTime());
    }

    public static Calendar getCalendar() {
        Calendar calendar = MasterClock.getInstance().getCalendar();
        // Sets a new ClockZone on the calendar from MasterClock, built from the stored zone id and
        // that calendar's own current time.
        calendar.setTimeZone(new ClockZone(zoneSettings.getID(), calendar.getTime().getTime()));
        return calendar;
    }

    public static long getCurrentMillis() {
        return getCalendar().getTimeInMillis();
    }

    public static Date getCurrentDate() {
        return new Date(getCurrentMillis());
    }

    /**
     * Changes and returns the passed instance rather than a copy.
     */
    public static DateFormat withCurrentTimeZone(final DateFormat format) {
        format.setTimeZone(getCurrentTimeZone());
        return format;
    }

    public static String formatParsedDateTime(final String dateString, final String format) {
        String dateTimeText = "";
        final Date date = parseDate(dateString, format);
        // Missing, empty or unparseable input yields the empty string.
        if (date == null) {
            return dateTimeText;
        }

        dateTimeText = DateTextFormatter.formatDateTime(date, TimeZoneUtils.getCurrentTimeZone());
        // Gives the date and time in the current zone, then a space and the offset text from
        // formatZoneOffset.
        return dateTimeText + " " + TimeZoneUtils.formatZoneOffset(TimeZoneUtils.getCurrentTimeZone());
    }

    private static Date parseDate(final String dateString, final String format) {
        // Null or empty input returns null without building a formatter.
        if (dateString == null || dateString.isEmpty()) {
            return null;
        }
        try {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which is not caught here; only ParseException becomes
            // null.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Input is read in the fixed zone strings[0], not in the current display zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone(strings[0]));
            return dateFormat.parse(dateString);
        } catch (ParseException parseExcp) {
            return null;
        }
    }

    public static String formatParsedDateWithZone(final String dateTime, final String format) {
        final Date date = parseDate(dateTime, format);
        if (date == null) {
            return "";
        }

        // Unlike formatParsedDateTime, the zone text comes from ZoneTextFormatter for the parsed
        // date.
        return DateTextFormatter.formatDateTime(date, TimeZoneUtils.getCurrentTimeZone()) + " " + ZoneTextFormatter.formatZone(getCurrentTimeZone(), date);
    }
}
