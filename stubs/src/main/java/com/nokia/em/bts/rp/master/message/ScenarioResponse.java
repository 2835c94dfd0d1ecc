/*
 * Stand-in for the BTS master's scenario response: the BTS's answer to a scenario request, 0 when it applied it.
 */
package com.nokia.em.bts.rp.master.message;

public class ScenarioResponse extends BtsMessage {

    private final int status;

    public ScenarioResponse(int scenario, int status) {
        super(scenario);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
