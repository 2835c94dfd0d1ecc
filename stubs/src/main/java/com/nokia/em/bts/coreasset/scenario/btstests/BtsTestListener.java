/*
 * Stand-in for the core asset's BTS test listener: the outcome of a reset or check scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

public abstract class BtsTestListener {

    public abstract void onSuccess();

    public abstract void onFailure(int whileState);

    public abstract void onError(int whileState);

    public abstract void onCancel(int state);
}
