/*
 * Stand-in for the BTS master's authentication: checks the credentials against the stand-in BTS's file
 * (user, password). When the file says another session is active (session.active=true) the BTS asks for a
 * confirmation first; a forced login takes the session over unless the file says session.locked=true.
 */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.LoginConfirmationListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.standin.StandInBts;

public class AuthenticationManager {

    private final MasterConnection connection;

    public AuthenticationManager(MasterConnection connection) {
        this.connection = connection;
    }

    public void login(String user, String password, boolean forceOverwrite, AuthenticationListener listener,
            LoginConfirmationListener confirmation) {
        StandInBts bts = connection.getBts();
        if (user == null || !user.equals(bts.get("user")) || password == null || !password.equals(bts.get("password"))) {
            listener.onRefused(false);
        } else if (bts.is("session.active") && !forceOverwrite) {
            confirmation.startLoginThread(true);
        } else if (bts.is("session.active") && bts.is("session.locked")) {
            listener.onRefused(true);
        } else {
            listener.onAuthenticated();
        }
    }
}
