/*
 * Stand-in for the BTS master clock: the time the BTSs keep, here the local clock.
 */
package com.nokia.em.bts.rp.master;

import java.util.Calendar;

public final class MasterClock {

    private static final MasterClock INSTANCE = new MasterClock();

    private MasterClock() {
    }

    public static MasterClock getInstance() {
        return INSTANCE;
    }

    /** Now, as a new calendar that the caller may change. */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
