/*
 * Stand-in for the master connection's file transfer: copies the file that the stand-in BTS serves under the
 * transfer's file id (key file.ID of its file) to a local file.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.bts.standin.StandInBts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileTransfer {

    private final StandInBts bts;
    private TransferInfo info;

    FileTransfer(StandInBts bts) {
        this.bts = bts;
    }

    public void setTransferInfo(TransferInfo info) {
        this.info = info;
    }

    /** The local copy of the BTS's file; fails when the BTS holds no such file. */
    public File fetch(TransferListener listener) throws IOException {
        File served = bts.file("file." + info.getFileId());
        if (served == null || !served.isFile()) {
            throw new FileNotFoundException(bts.getAddress() + " holds no file " + info.getFileId());
        }
        File local = File.createTempFile("bts", ".tmp");
        Files.copy(served.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        listener.transferred(info.getFileId(), local.length());
        return local;
    }
}
