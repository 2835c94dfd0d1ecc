/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms. A file is fetched from the BTS's file,
 * key file.REMOTE-NAME: the file of that name in the stand-in folder. The 802.1X configuration scenario is
 * answered from key dot1x.answer: confirmed (the default: the BTS keeps each parameter as dot1x.NAME and logs
 * "802.1X N parameters"), rejected (failed) or error.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.standin.StandInBts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ScenarioRunner implements ScenarioLauncher, ScenarioFactory {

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

    /** Sets the BTS's 802.1X parameters; a request without parameters is an error. */
    @Override
    public Scenario create(ScenarioListener listener, ConfigParams params) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            String answer = bts.get("dot1x.answer");
            if ("rejected".equals(answer)) {
                listener.onScenarioFailed(1);
            } else if ("error".equals(answer) || params == null) {
                listener.onScenarioError(2);
            } else {
                params.getParams().forEach((param, value) -> bts.set("dot1x." + param.getNodeName(), value));
                bts.record("802.1X " + params.getParams().size() + " parameters");
                listener.onScenarioComplete(params);
            }
        });
    }
}
