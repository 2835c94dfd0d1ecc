/*
 * Stand-in for the core asset's antenna management listener: the outcome of a tilt command.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

public abstract class AntennaEventListener {

    /** The BTS carried the command out. */
    public abstract void onCompleted();

    /** The BTS refused the command. */
    public abstract void onFailed(int errorCode);
}
