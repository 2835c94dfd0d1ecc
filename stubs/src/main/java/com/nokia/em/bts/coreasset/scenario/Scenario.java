/*
 * Stand-in for the core asset's scenario: runs on the BTS in its own thread once started.
 */
package com.nokia.em.bts.coreasset.scenario;

public class Scenario {

    private final Runnable steps;

    Scenario(Runnable steps) {
        this.steps = steps;
    }

    public void start() {
        new Thread(steps).start();
    }

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
