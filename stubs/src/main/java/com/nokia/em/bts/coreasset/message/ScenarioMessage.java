/*
 * Stand-in for the core asset's scenario message: a request of a type and operation to a unit.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ScenarioMessage extends BtsMessage {

    private final int unitId;
    private final int type;
    private final int operation;

    public ScenarioMessage(int scenario, int unitId, int type, int operation) {
        super(scenario);
        this.unitId = unitId;
        this.type = type;
        this.operation = operation;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getType() {
        return type;
    }

    public int getOperation() {
        return operation;
    }
}
