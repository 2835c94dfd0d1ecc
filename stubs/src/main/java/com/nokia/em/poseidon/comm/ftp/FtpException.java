/*
 * Stand-in for the Poseidon framework's FTP exception: an FTP command that failed.
 */
package com.nokia.em.poseidon.comm.ftp;

public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }
}
