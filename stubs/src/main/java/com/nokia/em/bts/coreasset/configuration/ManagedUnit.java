/*
 * Stand-in for a unit of the BTS configuration model. Its state (57 working, 55 blocked) and temperature are read
 * from the stand-in BTS's file at each call (keys unit.NAME.state, unit.NAME.temperature). A block or unblock is
 * answered in its own thread: the BTS sets the state in its file and logs "block NAME" / "unblock NAME", unless
 * unit.NAME.block / unit.NAME.unblock says rejected, failed or none (no answer).
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.standin.StandInBts;

public class ManagedUnit {

    private final StandInBts bts;
    private final String name;

    public ManagedUnit(StandInBts bts, String name) {
        this.bts = bts;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return Integer.parseInt(bts.get("unit." + name + ".state"));
    }

    /** The unit's temperature in degrees Celsius. */
    public int getTemperature() {
        return Integer.parseInt(bts.get("unit." + name + ".temperature"));
    }

    public void block(UnitListener listener, int timeout) {
        change("block", 55, listener);
    }

    public void unblock(UnitListener listener, int timeout) {
        change("unblock", 57, listener);
    }

    private void change(String operation, int state, UnitListener listener) {
        new Thread(() -> {
            String answer = bts.get("unit." + name + "." + operation);
            if (answer == null) {
                bts.set("unit." + name + ".state", String.valueOf(state));
                bts.record(operation + " " + name);
                listener.onSuccess();
            } else if (answer.equals("rejected")) {
                listener.onRejected(getState());
            } else if (answer.equals("failed")) {
                listener.onFailure(getState());
            }
        }).start();
    }
}
