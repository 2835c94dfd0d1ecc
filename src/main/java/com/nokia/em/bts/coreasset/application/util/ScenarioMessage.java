package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.scenario.Destination;

/**
 * A scenario text sent as it is to the BTS or to its transmission unit.
 */
public class ScenarioMessage extends BtsMessage {

    private final String content;
    private final Destination destination;

    public ScenarioMessage(int scenario, String content, Destination destination) {
        super(scenario);
        this.content = content;
        this.destination = destination;
    }

    /** The destination and the scenario text. */
    @Override
    public String toString() {
        return destination + " " + content;
    }
}
