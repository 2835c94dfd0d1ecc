/*
 * Stand-in for the BTS's FTP side: an Apache FtpServer on the BTS's own (loopback) address, at the port of the
 * system property ftp.port (default 21), that the program shares. It runs while the program is connected to a
 * BTS whose file holds an FTP login (keys ftp.user, ftp.password) and serves that BTS's files: each key
 * file.NAME as the file NAME.
 */
package com.nokia.em.bts.standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public final class StandInFtp {

    private static final Map<String, FtpServer> servers = new HashMap<>();

    private StandInFtp() {
    }

    /** Starts the BTS's FTP side, when its file holds an FTP login. */
    public static synchronized void start(StandInBts bts) throws IOException {
        stop(bts.getAddress());
        if (bts.get("ftp.user") == null) {
            return;
        }
        File home = Files.createTempDirectory("ftp").toFile();
        home.deleteOnExit();
        for (String key : bts.keys()) {
            if (key.startsWith("file.") && bts.file(key).isFile()) {
                File served = new File(home, key.substring(5));
                Files.copy(bts.file(key).toPath(), served.toPath());
                served.deleteOnExit();
            }
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(bts.getAddress());
        listener.setPort(Integer.getInteger("ftp.port", 21));
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(bts.get("ftp.user"));
        user.setPassword(bts.get("ftp.password"));
        user.setHomeDirectory(home.getPath());
        try {
            factory.getUserManager().save(user);
            FtpServer server = factory.createServer();
            server.start();
            servers.put(bts.getAddress(), server);
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    /** Stops the FTP side of the BTS at the address, if it runs. */
    public static synchronized void stop(String address) {
        FtpServer server = servers.remove(address);
        if (server != null) {
            server.stop();
        }
    }
}
