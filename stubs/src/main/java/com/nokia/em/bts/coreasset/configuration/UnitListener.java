/*
 * Stand-in for the BTS configuration model's unit listener: the answer of a unit to a block or an unblock.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class UnitListener {

    public abstract void onSuccess();

    public abstract void onFailure(int state);

    public abstract void onRejected(int state);
}
