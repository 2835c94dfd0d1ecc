/*
 * Stand-in for the Poseidon framework's FTP client: hands on to the commons-net FTP client
 * (binary transfers, passive mode).
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpClient {

    private final FTPClient client = new FTPClient();

    public void connect(String host, int port) throws FtpException {
        try {
            client.connect(host, port);
        } catch (IOException e) {
            throw new FtpException(host + ":" + port + ": " + e.getMessage());
        }
    }

    public void login(String user, String password) throws FtpException {
        try {
            if (!client.login(String.valueOf(user), String.valueOf(password))) {
                throw new FtpException(client.getReplyString());
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();
        } catch (IOException e) {
            throw new FtpException(e.getMessage());
        }
    }

    /** Copies the server's file at the remote path to the local file. */
    public void get(String remotePath, File local) throws FtpException {
        try (OutputStream out = new FileOutputStream(local)) {
            if (!client.retrieveFile(remotePath, out)) {
                throw new FtpException(remotePath + ": " + client.getReplyString());
            }
        } catch (IOException e) {
            throw new FtpException(remotePath + ": " + e.getMessage());
        }
    }

    /** Aborts the transfer under way. */
    public void abort() throws FtpException {
        try {
            client.abort();
        } catch (IOException e) {
            throw new FtpException(e.getMessage());
        }
    }

    public void disconnect() throws FtpException {
        try {
            client.disconnect();
        } catch (IOException e) {
            throw new FtpException(e.getMessage());
        }
    }
}
