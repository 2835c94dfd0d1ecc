package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEventListener;

/**
 * Asks the BTS for the new tilt of an antenna, waits until it has set it and told so, and ends (which wakes the
 * tool waiting on this thread). A BTS that does not answer within the tool's timeout fails the antenna.
 */
class SetTiltThread extends Thread {

    private final SetTiltSingle owner;
    private final AntennaEventListener listener;
    private final AntennaConfig antenna;
    private final float tilt;

    SetTiltThread(SetTiltSingle owner, AntennaEventListener listener, AntennaConfig antenna, float tilt) {
        this.owner = owner;
        this.listener = listener;
        this.antenna = antenna;
        this.tilt = tilt;
    }

    @Override
    public void run() {
        // the antenna's notification is handled only once this thread waits for it
        synchronized (antenna) {
            synchronized (listener) {
                owner.scenarioRunner.prepareTilt(listener, antenna, tilt).start();
                owner.success = waitFor(listener) && owner.success;
            }
            if (owner.success) {
                owner.waiting = true;
                owner.success = waitFor(antenna);
            }
        }
    }

    /** Waits on the monitor until the owner no longer waits; false when the time ran out. */
    private boolean waitFor(Object monitor) {
        long end = System.currentTimeMillis() + owner.timeout;
        try {
            while (owner.waiting && System.currentTimeMillis() < end) {
                monitor.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !owner.waiting;
    }
}
