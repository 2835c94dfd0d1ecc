/*
 * Stand-in for the BTS master's alarm: only its identifier.
 */
package com.nokia.em.bts.rp.master.alarm;

public class Alarm {

    private final long id;

    public Alarm(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
