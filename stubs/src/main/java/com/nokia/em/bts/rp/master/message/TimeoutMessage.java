/*
 * Stand-in for the BTS master's timeout message: what a scenario receives when the BTS did not answer in time.
 */
package com.nokia.em.bts.rp.master.message;

public class TimeoutMessage extends BtsMessage {

    public TimeoutMessage(int scenario) {
        super(scenario);
    }
}
