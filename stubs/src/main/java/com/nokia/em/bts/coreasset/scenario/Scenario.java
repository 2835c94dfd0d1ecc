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

    boolean isCancelled() {
        return cancelled;
    }

    private Runnable stopper = () -> { };

    Scenario(Runnable steps, Runnable stopper) {
        this(steps);
        this.stopper = stopper;
    }

    /** Asks the BTS to end the scenario. */
    public void stop() {
        cancelled = true;
        stopper.run();
    }
}
