/*
 * Stand-in for the core asset's scenario status listener: hears once how a scenario ended
 * (36 done, 68 timed out on the BTS, 86 refused, 28 or another code failed).
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public interface StatusListener {

    void onStatus(int status);
}
