/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms. A file is fetched from the BTS's file,
 * key file.REMOTE-NAME: the file of that name in the stand-in folder.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.filetransfer.TransferInfo;
import com.nokia.em.bts.standin.StandInBts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    public static TransferInfo createTransferInfo() {
        return new TransferInfo();
    }
}
