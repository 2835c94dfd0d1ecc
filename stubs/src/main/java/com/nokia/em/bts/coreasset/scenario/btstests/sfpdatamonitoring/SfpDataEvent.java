/*
 * Stand-in for the core asset's SFP data event: one SFP data message of the BTS, a node whose text is the message's
 * XML.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

public class SfpDataEvent {

    private final Node node;

    public SfpDataEvent(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
