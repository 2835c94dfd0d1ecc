package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEventListener;

/**
 * Asks the BTS for the new tilt range of an antenna, waits until it has set it and told so, and ends (which wakes the
 * tool waiting on this thread). A BTS that does not answer within the tool's timeout fails the antenna.
 */
class SetTiltRangeThread extends Thread {

    private final SetTiltRangeSingle owner;
    private final AntennaEventListener listener;
    private final AntennaConfig antenna;
    private final float minTilt;
    private final float maxTilt;

    SetTiltRangeThread(SetTiltRangeSingle owner, AntennaEventListener listener, AntennaConfig antenna, float minTilt,
            float maxTilt) {
        this.owner = owner;
        this.listener = listener;
        this.antenna = antenna;
        this.minTilt = minTilt;
        this.maxTilt = maxTilt;
    }

    @Override
    public void run() {
        // the antenna's notification is handled only once this thread waits for it
        synchronized (antenna) {
            synchronized (listener) {
                owner.scenario.prepareTiltRange(listener, antenna, minTilt, maxTilt).start();
                owner.succeeded = waitFor(listener) && owner.succeeded;
            }
            if (owner.succeeded) {
                owner.waiting = true;
                owner.succeeded = waitFor(antenna);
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
