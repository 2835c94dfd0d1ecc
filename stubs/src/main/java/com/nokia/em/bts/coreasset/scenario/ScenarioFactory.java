/*
 * Stand-in for the core asset's scenario factory: creates the 802.1X configuration scenario.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ScenarioListener;

public interface ScenarioFactory {

    Scenario create(ScenarioListener listener, ConfigParams params);
}
