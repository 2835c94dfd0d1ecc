/*
 * Stand-in for the widgets' date text formatter: a date and time as shown in a time zone.
 */
package com.nokia.widgets.text;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateTextFormatter {

    private DateTextFormatter() {
    }

    public static String formatDateTime(Date date, TimeZone zone) {
        DateFormat format = Formats.createDateFormat();
        format.setTimeZone(zone);
        return format.format(date);
    }
}
