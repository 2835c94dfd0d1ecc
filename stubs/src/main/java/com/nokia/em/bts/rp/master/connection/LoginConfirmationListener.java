/*
 * Stand-in for the BTS master's login confirmation: asked when the BTS has another session.
 */
package com.nokia.em.bts.rp.master.connection;

public abstract class LoginConfirmationListener {

    /** Logs in again; forceOverwrite takes over the other session. */
    public abstract void startLoginThread(boolean forceOverwrite);
}
