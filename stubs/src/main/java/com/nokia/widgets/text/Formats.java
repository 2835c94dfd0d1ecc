/*
 * Stand-in for the widgets' text formats: the date-time format the user interface shows.
 */
package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class Formats {

    private Formats() {
    }

    /** A new date-time format, which the caller may change (e.g. its time zone). */
    public static DateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
