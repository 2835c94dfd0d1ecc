/*
 * Stand-in for the BTS master's response message: the BTS's reply to a request, its payload the reply's bytes.
 */
package com.nokia.em.bts.rp.master.message;

public class ResponseMessage extends BtsMessage {

    private final byte[] payload;

    public ResponseMessage(int scenario, byte[] payload) {
        super(scenario);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
