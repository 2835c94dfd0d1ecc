/*
 * Stand-in for the core asset's scenario launcher: what starts scenarios on the BTS; ScenarioRunner is the one
 * the program uses.
 */
package com.nokia.em.bts.coreasset.scenario;

public interface ScenarioLauncher {

    /** Subscribes the listener to the BTS's SFP data; the subscription runs from start() until stop(). */
    Scenario launch(com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorListener listener);
}
