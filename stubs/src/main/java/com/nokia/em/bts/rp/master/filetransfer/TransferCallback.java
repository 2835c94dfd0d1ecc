/*
 * Stand-in for the BTS master's file transfer callback: how a SW package transfer to the BTS goes on and ends.
 */
package com.nokia.em.bts.rp.master.filetransfer;

public interface TransferCallback {

    /** The error code of a transfer that was cancelled. */
    int CANCELLED = 9;

    /** The BTS has taken this share of the package, in percent. */
    void onProgress(int percent);

    /** The BTS has the whole package; activating when it goes on to activate it. */
    void onCompleted(boolean activating);

    /** The BTS refused the package or broke off the transfer. */
    void onFailed(int errorCode, String text);
}
