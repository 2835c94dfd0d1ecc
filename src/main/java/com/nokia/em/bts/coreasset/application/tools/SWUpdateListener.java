package com.nokia.em.bts.coreasset.application.tools;

/**
 * Hears how the SW update of a BTS goes.
 */
public interface SWUpdateListener {

    void onConnected(String bts);

    void onUpdateStarted(String bts);

    void onUpdateFailed(String bts);

    void onUpdateCompleted(String bts);

    /** The update has ended; nothing more follows. */
    void onFinished();
}
