package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.filetransfer.TransferCallback;
import com.nokia.em.poseidon.util.ConfigSource;

/**
 * The transfer of a SW package to the BTS: each progress report re-arms the update's timeout; the end of the
 * transfer fills the results and wakes the update.
 */
class SWTransferCallback implements TransferCallback {

    private final SWUpdateSingle single;
    private final SWUpdateResults results;

    SWTransferCallback(SWUpdateSingle single, ConfigSource source, SWUpdateResults results) {
        this.single = single;
        this.results = results;
    }

    public void onProgress(int percent) {
        single.rescheduleTimeout();
    }

    public synchronized void onCompleted(boolean activating) {
        single.timedOut = false;
        results.setSuccess(true);
        results.setInProgress(activating);
        notify();
    }

    public synchronized void onFailed(int errorCode, String text) {
        single.timedOut = false;
        results.setSuccess(false);
        results.setAborted(single.abortRequested);
        results.setStatusCode(errorCode);
        results.setMessage2(single.trimToMarker(text));
        single.listener.onUpdateFailed(single.btsName);
        notify();
    }
}
