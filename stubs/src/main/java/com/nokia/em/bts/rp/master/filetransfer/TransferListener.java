/*
 * Stand-in for the master connection's file transfer listener: hears of each file transferred.
 */
package com.nokia.em.bts.rp.master.filetransfer;

public interface TransferListener {

    void transferred(String fileId, long bytes);
}
