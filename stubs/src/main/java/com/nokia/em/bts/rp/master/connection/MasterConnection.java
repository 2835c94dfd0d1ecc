/*
 * Stand-in for the BTS master connection: opens the stand-in BTS of an address.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.standin.StandInBts;

import java.io.IOException;

public class MasterConnection {

    private final StandInBts bts;
    private boolean connected = true;

    public MasterConnection(String address) throws IOException {
        bts = new StandInBts(address);
    }

    public StandInBts getBts() {
        return bts;
    }

    public boolean isBTSConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
