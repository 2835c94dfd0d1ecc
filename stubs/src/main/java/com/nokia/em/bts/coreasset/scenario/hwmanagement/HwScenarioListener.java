/*
 * Stand-in for the core asset's listener of a HW-management scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HwScenarioListener {

    /** The state of the scenario. */
    enum Status {
    }

    void onIdle();

    void onDone();

    void onAbort();

    void onEventChanged(HwEvent event);

    void onStatusChanged(Status status);
}
