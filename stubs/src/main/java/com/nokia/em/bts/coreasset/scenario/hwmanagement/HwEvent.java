/*
 * Stand-in for the core asset's event of a HW-management scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public class HwEvent {
}
