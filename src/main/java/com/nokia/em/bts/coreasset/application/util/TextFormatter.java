/*
 * Formats text for display: tables as fixed-width rows, dates and calendars through date patterns,
 * durations as hours:minutes:seconds, and alarm ids as hexadecimal. Table output runs
 * formatTableWithHeader, then columnWidths, which takes each column's widest header or cell. It
 * then calls formatRow for the optional header, buildDividerLine, and formatRow for each data row.
 * Separators and date patterns are held as encoded literals, decoded once in the static
 * initializer into shared static fields that the formatting methods read.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.alarm.Alarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Abstraction for formatting strings in special ways.
 */
public class TextFormatter {
    private static final String lineSeparator;
    private static final String columnSeparator;
    private static final DateFormat dateFormat;
    /**
     * Slot 0 follows each cell in formatRow, slot 1 is the pattern in formatCalendar, slot 2 joins
     * divider segments, and slot 3 is the pattern of dateFormat.
     */
    private static final String[] strings;

    static {
        columnSeparator = decode("");
        strings = new String[] {
                decode("Qd"),
                decode(""),
                decode("Qd"),
                decode("")
        };
        lineSeparator = System.getProperty(decode("\035-\\\025\006\002!B\021Z\0200]\002"));
        // Must run after strings is filled, since the pattern comes from strings[3]. The formatter
        // uses the JVM default time zone.
        dateFormat = new SimpleDateFormat(strings[3]);
    }

    /**
     * Strings are stored XOR-encoded and decoded once when the class is loaded.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five key values chosen by its position modulo 5, so
        // the same routine encodes and decodes. For example, index 7 uses the key for index 2,
        // which is 50. The result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Format the given table data to the correct string representation.
     *
     * @param data
     *            Table data
     * @param headers
     *            Headers for each column
     * @return The formatted string
     */
    public static String formatTable(String[][] data, String[] headers) {
        return formatTableWithHeader(data, headers, true);
    }

    public static String formatTableWithHeader(final String[][] data, final String[] headers, final boolean includeHeader) {
        int[] maxWidths;
        StringBuilder sb = new StringBuilder();
        // Widths come from the headers even when the header row is not printed, so a long header
        // still widens its column.
        maxWidths = columnWidths(data, headers);
        if (includeHeader) {
            sb.append(formatRow(headers, maxWidths)).append(lineSeparator);
            sb.append(buildDividerLine(maxWidths)).append(lineSeparator);
        }
        // Rows are joined by lineSeparator with none after the last row. An empty data array
        // therefore yields only the header and divider lines, or the empty string when the header
        // is off.
        for (int i = 0; i < data.length; i++) {
            sb.append(formatRow(data[i], maxWidths));
            if (i < data.length - 1) {
                sb.append(lineSeparator);
            }
        }
        return sb.toString();
    }

    private static String buildDividerLine(final int[] lengths) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lengths.length; i++) {
            // Each segment is as many dashes as the column width; for example, widths {3, 5} give
            // three dashes and five dashes joined by strings[2].
            final char[] charArray = new char[lengths[i]];
            Arrays.fill(charArray, '-');
            sb.append(charArray);
            if (i < lengths.length - 1) {
                sb.append(strings[2]);
            }
        }
        return sb.toString();
    }

    public static String formatCalendar(final Calendar c) {
        if (c == null)
            return "";
        // Builds a new formatter on each call and gives it the calendar's own zone, so the text
        // shows the calendar's local time rather than the default zone's.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[1]);
        simpleDateFormat.setTimeZone(c.getTimeZone());
        return simpleDateFormat.format(c.getTime());
    }

    public static String formatDate(final Date d) {
        if (d == null)
            return "";
        // Uses the shared formatter built in the static initializer.
        return dateFormat.format(d);
    }

    protected static String formatRow(String[] row, int[] maxWidths) {
        StringBuilder sb = new StringBuilder();
        // Each cell is padded with spaces to its column width; for example, "ab" in a width-4
        // column gets two trailing spaces, and a null cell becomes four spaces.
        for (int i = 0; i < row.length; i++) {
            if (row[i] == null)
                sb.append(spaces(maxWidths[i]));
            else {
                sb.append(row[i]).append(spaces(maxWidths[i] - row[i].length()));
            }
            sb.append(strings[0]);
        }
        sb.delete(sb.length() - 2, sb.length());
        return sb.toString();
    }

    /**
     * A count of zero or less yields the empty string.
     */
    protected static String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++)
            sb.append(" ");
        return sb.toString();
    }

    protected static int[] columnWidths(String[][] data, String[] columnHeaders) {
        // Starts from the header lengths and widens each column by every row. The result has one
        // entry per header.
        int[] maxWidths = columnLengths(columnHeaders);
        for (String[] row : data) {
            maxWidths = maxWidths(maxWidths, columnLengths(row));
        }
        return maxWidths;
    }

    private static int[] maxWidths(int[] w1, int[] w2) {
        // Updates and returns w1 itself. Entries of w1 with no counterpart in w2 are kept, so
        // short rows never narrow a column.
        for (int i = 0; i < w1.length; i++) {
            if (w2.length > i)
                w1[i] = Math.max(w1[i], w2[i]);
        }
        return w1;
    }

    protected static int[] columnLengths(String[] row) {
        int[] lengths = new int[row.length];
        for (int i = 0; i < row.length; i++) {
            // A null cell counts as width 0, matching formatRow, which prints it as blanks.
            if (row[i] == null)
                lengths[i] = 0;
            else
                lengths[i] = row[i].length();
        }
        return lengths;
    }

    public static String formatDuration(final long timeInMillis) {
        // Integer division drops leftover milliseconds: 3725999 ms gives 3725 s, which prints as
        // 01:02:05. Hours are not wrapped at 24, so 90000000 ms prints as 25:00:00.
        final long totalSeconds = timeInMillis / 1000;
        final long hours = totalSeconds / 3600;
        final long minutes = (totalSeconds % 3600) / 60;
        final long seconds = totalSeconds % 60;
        return padTwoDigits(hours) + ":"
                + padTwoDigits(minutes) + ":"
                + padTwoDigits(seconds);
    }

    private static String padTwoDigits(final long number) {
        String prefix;
        // Values below 10 get a leading zero; 10 and above print as they are, so hours may take
        // more than two digits.
        if (number < 10) {
            prefix = "0";
        } else {
            prefix = "";
        }
        return prefix + String.valueOf(number);
    }

    public static String appendSuffix(final String stringToAppendTo, final long number) {
        if (number == 1) {
            return stringToAppendTo + "";
        } else {
            return stringToAppendTo + "";
        }
    }

    public static String formatAlarmId(final Alarm alarm) {
        // Long.toHexString prints lowercase digits with no sign: id 255 gives ff, and a negative
        // id gives its 16-digit two's-complement form.
        return Long.toHexString(alarm.getId());
    }

}
