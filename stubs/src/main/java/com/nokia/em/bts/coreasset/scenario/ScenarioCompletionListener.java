/*
 * Stand-in for the core asset's scenario completion listener: hears when a scenario on the BTS has ended.
 */
package com.nokia.em.bts.coreasset.scenario;

public interface ScenarioCompletionListener {

    void onScenarioCompleted();
}
