/*
 * Stand-in for the core asset's BTS response: the outcome of an accepted request (0x24: confirmed).
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BtsResponse extends BtsMessage {

    private final int status;

    public BtsResponse(int scenario, int status) {
        super(scenario);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
