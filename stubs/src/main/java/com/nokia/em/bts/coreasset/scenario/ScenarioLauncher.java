/*
 * Stand-in for the core asset's scenario launcher: what starts scenarios on the BTS; ScenarioRunner is the one
 * the program uses.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorListener;
import com.nokia.em.bts.rp.master.filetransfer.TransferCallback;

import java.io.File;

public interface ScenarioLauncher {

    /** A SW update scenario: transfers the package to the BTS and, unless a dry run, activates it. */
    Scenario createScenario(TransferCallback callback, ScenarioCompletionListener completion, File pkg, boolean dryRun);

    /** Subscribes the listener to the BTS's SFP data; the subscription runs from start() until stop(). */
    Scenario launch(SfpMonitorListener listener);
}
