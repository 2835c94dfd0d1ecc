/*
 * Stand-in for the widgets' zone text formatter: the short name of a time zone at a date (e.g. CET, CEST).
 */
package com.nokia.widgets.text;

import java.util.Date;
import java.util.TimeZone;

public final class ZoneTextFormatter {

    private ZoneTextFormatter() {
    }

    public static String formatZone(TimeZone zone, Date date) {
        return zone.getDisplayName(zone.inDaylightTime(date), TimeZone.SHORT);
    }
}
