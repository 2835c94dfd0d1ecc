package com.nokia.em.bts.coreasset.application.tools;

/**
 * A SW update listener that ignores every event.
 */
public class SWUpdateAdapter implements SWUpdateListener {

    public void onConnected(String bts) {
    }

    public void onUpdateStarted(String bts) {
    }

    public void onUpdateFailed(String bts) {
    }

    public void onUpdateCompleted(String bts) {
    }

    public void onFinished() {
    }
}
