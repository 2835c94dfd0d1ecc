/*
 * Stand-in for the core asset's HW-management operation listener: the BTS's answer to an operation.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface OperationListener {

    void onSuccess();

    void onFailure(int errorCode);
}
