/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms. A file is fetched from the BTS's file,
 * key file.REMOTE-NAME: the file of that name in the stand-in folder. The SFP data subscription sends the messages
 * of the BTS's file (see launch).
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.standin.StandInBts;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataEvent;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class ScenarioRunner implements ScenarioLauncher {

    private final MasterConnection connection;

    public ScenarioRunner(MasterConnection connection) {
        this.connection = connection;
    }

    public Scenario prepareReset(BtsTestListener listener, boolean siteLevel) {
        return test("reset", listener, siteLevel);
    }

    public Scenario prepareCheck(BtsTestListener listener, boolean siteLevel) {
        return test("check", listener, siteLevel);
    }

    /** Copies the BTS's file of that name to a local file; 2 when the BTS has none. */
    public Scenario prepareFileFetch(String remotePath, FileOperationListener listener) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            File served = bts.file("file." + remotePath);
            if (served == null || !served.isFile()) {
                listener.onTransferError(null, remotePath, 2);
                return;
            }
            try {
                File local = File.createTempFile("bts", ".xml");
                Files.copy(served.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
                listener.onFileReceived(local.getPath(), remotePath);
            } catch (IOException e) {
                listener.onTransferError(null, remotePath, 5);
            }
        });
    }

    private Scenario test(String name, BtsTestListener listener, boolean siteLevel) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            String answer = bts.get("reset.answer");
            if (answer == null || answer.equals("confirmed")) {
                bts.record(name + (siteLevel ? " site" : " bts"));
                listener.onSuccess();
            } else if (answer.equals("rejected")) {
                listener.onFailure(0);
            } else if (answer.equals("failed")) {
                listener.onError(0);
            }
        });
    }

    /**
     * Subscribes to the BTS's SFP data. Once started, the BTS sends the messages of its file, key sfp.messages (names
     * of its files, key file.NAME), one every sfp.interval milliseconds (default 10000), and ends the subscription
     * when it is stopped, or, with sfp.ends=true, after its last message. A message it cannot read fails the
     * subscription (status 2).
     */
    @Override
    public Scenario launch(SfpMonitorListener listener) {
        StandInBts bts = connection.getBts();
        boolean[] ended = new boolean[1];
        Runnable end = () -> {
            synchronized (ended) {
                if (ended[0]) {
                    return;
                }
                ended[0] = true;
                ended.notifyAll();
            }
            listener.onStop();
        };
        return new Scenario(() -> {
            listener.onStart();
            long interval = Long.parseLong(bts.get("sfp.interval") == null ? "10000" : bts.get("sfp.interval"));
            try {
                for (String name : bts.list("sfp.messages")) {
                    Element message = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                            .createElement("sfpData");
                    message.setTextContent(new String(Files.readAllBytes(bts.file("file." + name).toPath()),
                            StandardCharsets.UTF_8));
                    synchronized (ended) {
                        if (ended[0]) {
                            return;
                        }
                    }
                    listener.onDataReceived(new SfpDataEvent(message));
                    synchronized (ended) {
                        ended.wait(interval);
                    }
                }
            } catch (IOException | ParserConfigurationException | RuntimeException e) {
                listener.onFailure(2);
                return;
            } catch (InterruptedException e) {
                listener.onInterrupted(0);
                return;
            }
            if (bts.is("sfp.ends")) {
                end.run();
            }
        }, end);
    }
}
