/*
 * Stand-in for the BTS master's authentication listener.
 */
package com.nokia.em.bts.rp.master.security;

public interface AuthenticationListener {

    void onAuthenticated();

    /** inUse: the credentials were right but another session holds the BTS. */
    void onRefused(boolean inUse);
}
