/*
 * Stand-in for the BTS master's connection information listener (a type handed through the login).
 */
package com.nokia.em.bts.rp.master.connection;

public interface ConnectionInfoListener {
}
