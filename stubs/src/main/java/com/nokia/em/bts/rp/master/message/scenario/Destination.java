/*
 * Stand-in for the BTS master's scenario destination: the BTS itself or its transmission unit (TRS).
 */
package com.nokia.em.bts.rp.master.message.scenario;

public enum Destination {
    BTS, TRS
}
