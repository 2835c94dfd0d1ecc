/*
 * Stand-in for the BTS master's message: a message of one scenario.
 */
package com.nokia.em.bts.rp.master.message;

public abstract class BtsMessage {

    private final int scenario;

    protected BtsMessage(int scenario) {
        this.scenario = scenario;
    }

    public int getScenario() {
        return scenario;
    }
}
