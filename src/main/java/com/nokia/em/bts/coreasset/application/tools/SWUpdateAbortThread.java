package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets util/SwAbortClient abort a running SW update: from the start of the update it listens on the local port of
 * option -abortPort (13092 unless given). A client that sends "abort" cancels the update and is sent its events,
 * one a line, the ones so far first, until the end event "END: aborted ..." or "END: ERROR ...".
 */
class SWUpdateAbortThread extends Thread implements SWUpdateListener {

    private final SWUpdateSingle single;
    private final SWUpdateListener next;
    private final SWUpdateResults results;
    private final int port;
    private final List<String> events = new ArrayList<>();
    private ServerSocket server;
    private PrintWriter client;

    SWUpdateAbortThread(SWUpdateSingle single, ConfigSource source, SWUpdateResults results) {
        this.single = single;
        this.results = results;
        next = single.listener;
        port = source.contains("abortPort") ? Integer.parseInt(source.getValue("abortPort")) : 13092;
        single.setListener(this);
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                String command;
                try {
                    socket.setSoTimeout(10000);
                    command = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                } catch (IOException e) {
                    // no command in time, or the read failed: this client is closed and the next one is heard
                    socket.close();
                    continue;
                }
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                if ("abort".equals(command)) {
                    synchronized (this) {
                        client = out;
                        events.forEach(client::println);
                    }
                    event("abort requested");
                    single.abortRequested = true;
                    single.cancel();
                    return;
                }
                out.println("END: ERROR unknown command " + command);
                socket.close();
            }
        } catch (IOException e) {
            // closed at the end of the update
        }
    }

    private synchronized void event(String line) {
        events.add(line);
        if (client != null) {
            client.println(line);
        }
    }

    public void onConnected(String bts) {
        event("connected " + bts);
        next.onConnected(bts);
    }

    public void onUpdateStarted(String bts) {
        event("update started " + bts);
        try {
            server = new ServerSocket(port, 1, InetAddress.getByName("localhost"));
            start();
        } catch (IOException e) {
            AppLog.logError("abort port " + port + ": " + e.getMessage());
        }
        next.onUpdateStarted(bts);
    }

    public void onUpdateFailed(String bts) {
        event("update failed " + bts);
        next.onUpdateFailed(bts);
    }

    public void onUpdateCompleted(String bts) {
        event("update completed " + bts);
        next.onUpdateCompleted(bts);
    }

    public void onFinished() {
        synchronized (this) {
            if (client != null) {
                client.println(results.isAborted() ? "END: aborted " + results.getDetail()
                        : "END: ERROR " + results.getDetail() + " not aborted, status " + results.getStatusCode());
                client.close();
            }
        }
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            AppLog.logError("abort port " + port + ": " + e.getMessage());
        }
        single.setListener(next);
        next.onFinished();
    }
}
