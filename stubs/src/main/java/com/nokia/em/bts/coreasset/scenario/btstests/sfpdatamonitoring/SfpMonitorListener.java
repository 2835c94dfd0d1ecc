/*
 * Stand-in for the core asset's SFP data monitoring listener: told when the BTS starts and ends sending its SFP
 * data, and of each data message.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

public interface SfpMonitorListener {

    void onStart();

    void onStop();

    void onFailure(int status);

    void onInterrupted(int reason);

    void onDataReceived(SfpDataEvent event);
}
