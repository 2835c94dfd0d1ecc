/*
 * Stand-in for the master connection's file transfer factory: file transfers from the stand-in BTS.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.bts.standin.StandInBts;

public class FileTransferFactory {

    private final StandInBts bts;

    public FileTransferFactory(StandInBts bts) {
        this.bts = bts;
    }

    public FileTransfer createFileTransfer() {
        return new FileTransfer(bts);
    }
}
