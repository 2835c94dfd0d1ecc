/*
 * Stand-in for the BTS master's scenario request: a RAML request (XML text) of one scenario.
 */
package com.nokia.em.bts.rp.master.message;

public class ScenarioRequest extends BtsMessage {

    private final String payload;

    public ScenarioRequest(int scenario, String payload) {
        super(scenario);
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
