/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms. A file is fetched from the BTS's file,
 * key file.REMOTE-NAME: the file of that name in the stand-in folder.
 * A tilt (or tilt range) is set on an antenna when it lies in the antenna's range, keys antenna.ID.property.tilt,
 * minTilt and maxTilt; else the BTS refuses it (error 1). The BTS logs "tilt ID VALUE" (or "tilt range ID MIN MAX")
 * and sends the tilt notification (type 10: antennaId, state completed). A delta SCF is applied to the BTS's SCF
 * (file.SCF.xml): its objects are created, updated (a parameter without value or a list without entries is removed)
 * or deleted (operation delete); the BTS logs "delta NAME" and the distNames of the delta's objects.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.message.TiltResponseMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.standin.StandInBts;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    public Scenario prepareTilt(AntennaEventListener listener, AntennaConfig antenna, float tilt) {
        StandInBts bts = connection.getBts();
        String prefix = "antenna." + antenna.getId() + ".property.";
        return new Scenario(() -> {
            if (tilt < number(bts, prefix + "minTilt") || tilt > number(bts, prefix + "maxTilt")) {
                listener.onFailed(1);
                return;
            }
            bts.set(prefix + "tilt", String.valueOf(tilt));
            tilted(bts, listener, antenna, "tilt " + antenna.getId() + " " + tilt);
        });
    }

    public Scenario prepareTiltRange(AntennaEventListener listener, AntennaConfig antenna, float min, float max) {
        StandInBts bts = connection.getBts();
        String prefix = "antenna." + antenna.getId() + ".property.";
        return new Scenario(() -> {
            float tilt = number(bts, prefix + "tilt");
            if (tilt < min || tilt > max) {
                listener.onFailed(1);
                return;
            }
            bts.set(prefix + "minTilt", String.valueOf(min));
            bts.set(prefix + "maxTilt", String.valueOf(max));
            tilted(bts, listener, antenna, "tilt range " + antenna.getId() + " " + min + " " + max);
        });
    }

    private static float number(StandInBts bts, String key) {
        return Float.parseFloat(bts.get(key));
    }

    private void tilted(StandInBts bts, AntennaEventListener listener, AntennaConfig antenna, String event) {
        bts.record(event);
        listener.onCompleted();
        Map<String, String> content = new LinkedHashMap<>();
        content.put("antennaId", antenna.getId());
        content.put("state", "completed");
        connection.sendNotification(new TiltResponseMessage(10, content));
    }

    /** Applies the delta SCF to the BTS's SCF; error 2 when the BTS has no SCF, 5 when it cannot be read. */
    public Scenario prepareDeltaActivation(File delta, String name, FileOperationListener listener) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            File scf = bts.file("file.SCF.xml");
            if (scf == null || !scf.isFile()) {
                listener.onTransferError(delta.getPath(), name, 2);
                return;
            }
            try {
                RamlDocument site = new RamlDocument(scf);
                List<String> changed = new ArrayList<>();
                for (RamlField change : new RamlDocument(delta).getObjects()) {
                    apply(site, change);
                    changed.add(change.getDistName());
                }
                site.write(scf);
                bts.record("delta " + name + " " + String.join(" ", changed));
                listener.onFileReceived(delta.getPath(), name);
            } catch (IOException e) {
                listener.onTransferError(delta.getPath(), name, 5);
            }
        });
    }

    private static void apply(RamlDocument site, RamlField change) {
        RamlField old = null;
        for (RamlField field : site.getObjects()) {
            if (field.getDistName().equals(change.getDistName())) {
                old = field;
            }
        }
        if ("delete".equals(change.getAttributeValue("operation"))) {
            site.getChildren().removeByName(change.getDistName());
            for (RamlField top : site.getChildren()) {
                top.getChildren().removeByName(change.getDistName());
            }
        } else if (old == null) {
            site.addObject(change);
        } else {
            for (RamlAttribute parameter : change.getAttributes()) {
                if (parameter.getValue().isEmpty()) {
                    old.removeAttribute(parameter.getName());
                } else {
                    old.addAttribute(parameter);
                }
            }
            for (RamlNode<?> list : change.getNodes()) {
                if (list.size() == 0) {
                    old.removeNode(list.getName());
                } else {
                    old.addNode(list);
                }
            }
        }
    }
}
