/*
 * Stand-in for the BTS master's status message: the BTS's first answer to a request.
 */
package com.nokia.em.bts.rp.master.message;

public class StatusMessage extends BtsMessage {

    private final boolean accepted;

    public StatusMessage(int scenario, boolean accepted) {
        super(scenario);
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
