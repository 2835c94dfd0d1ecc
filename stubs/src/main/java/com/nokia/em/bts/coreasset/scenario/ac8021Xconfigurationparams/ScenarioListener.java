/*
 * Stand-in for the core asset's 802.1X configuration scenario listener: the scenario ends with exactly one of
 * onScenarioComplete, onScenarioFailed or onScenarioError.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

public interface ScenarioListener {

    void onScenarioParams(ConfigParams responseParams);

    void onScenarioError(int mcc);

    void onScenarioComplete(ConfigParams responseParams);

    void onScenarioFailed(int mcc);
}
