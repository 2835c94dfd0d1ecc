/*
 * Stand-in for the master connection's transfer info: which file of the BTS a transfer is about.
 */
package com.nokia.em.bts.rp.master.filetransfer;

public class TransferInfo {

    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
