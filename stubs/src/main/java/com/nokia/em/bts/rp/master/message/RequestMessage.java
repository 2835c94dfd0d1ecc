/*
 * Stand-in for the BTS master's request message: a request of one scenario, its payload an XML text.
 */
package com.nokia.em.bts.rp.master.message;

public class RequestMessage extends BtsMessage {

    private final String payload;

    public RequestMessage(int scenario, String payload) {
        super(scenario);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
