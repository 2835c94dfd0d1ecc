/*
 * Stand-in for the core asset's scenario runner. A reset or check scenario is answered from the stand-in BTS's
 * file, key reset.answer: confirmed (the default), rejected, failed, or none (no answer); the BTS logs
 * "reset site", "reset bts", "check site" or "check bts" when it confirms. A file is fetched from the BTS's file,
 * key file.REMOTE-NAME: the file of that name in the stand-in folder. A rollback swaps the BTS's active and
 * passive SW (keys property.activeSW, property.passiveSW) and logs "rollback to VERSION", unless the file has a
 * rollback.error (refused with that code) or no passive SW (refused with 1); with rollback.restarts=true the BTS
 * then restarts, which ends the session. A SW update is answered from keys sw.* (see createScenario). RAD parameters
 * are held per unit address (rad.addresses, rad.ADDRESS.ID=VALUE); a change sets them, a query (mode 1) reads them,
 * each logged by the BTS; key rad.answer: done (the default), refused, timeout or none (no answer), after
 * rad.delayMillis (default 0); an unknown address fails. The 802.1X configuration scenario is answered from key
 * dot1x.answer: confirmed (the default: the BTS keeps each parameter as dot1x.NAME and logs "802.1X N parameters"),
 * rejected (failed) or error. The SFP data subscription sends the messages of the BTS's file (see launch).
 * A tilt (or tilt range) is set on an antenna when it lies in the antenna's range, keys antenna.ID.property.tilt,
 * minTilt and maxTilt; else the BTS refuses it (error 1). The BTS logs "tilt ID VALUE" (or "tilt range ID MIN MAX")
 * and sends the tilt notification (type 10: antennaId, state completed). A delta SCF is applied to the BTS's SCF
 * (file.SCF.xml): its objects are created, updated (a parameter without value or a list without entries is removed)
 * or deleted (operation delete); the BTS logs "delta NAME" and the distNames of the delta's objects.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.message.TiltResponseMessage;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataEvent;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.OperationListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.StatusListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.filetransfer.TransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.TransferInfo;
import com.nokia.em.bts.standin.StandInBts;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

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

    /** Activates the BTS's passive SW bank. */
    public Scenario prepareRollback(OperationListener listener) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            String active = bts.get("property.activeSW");
            String passive = bts.get("property.passiveSW");
            if (bts.get("rollback.error") != null) {
                listener.onFailure(Integer.parseInt(bts.get("rollback.error")));
            } else if (passive == null) {
                listener.onFailure(1);
            } else {
                bts.set("property.activeSW", passive);
                bts.set("property.passiveSW", active);
                bts.record("rollback to " + passive);
                if (bts.is("rollback.restarts")) {
                    connection.disconnect();
                }
                listener.onSuccess();
            }
        });
    }

    /**
     * The SW update: the BTS takes the package (a properties file whose key version names its SW version, else the
     * file's name) in sw.steps progress reports (default 1) sw.stepMillis apart; then it fails with sw.error
     * (CODE:TEXT) when its file gives one, else activates the version (property.activeSW; the old one becomes property.passiveSW)
     * unless a dry run. With sw.answer=none it never reports the end. A cancelled update fails with CANCELLED, a package
     * file that does not exist with 2.
     */
    @Override
    public Scenario createScenario(TransferCallback callback, ScenarioCompletionListener completion, File pkg,
            boolean dryRun) {
        StandInBts bts = connection.getBts();
        Scenario[] update = new Scenario[1];
        update[0] = new Scenario(() -> {
            int steps = Integer.parseInt(bts.get("sw.steps", "1"));
            long pause = Long.parseLong(bts.get("sw.stepMillis", "0"));
            for (int step = 1; step <= steps; step++) {
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    return;
                }
                if (update[0].isCancelled()) {
                    bts.record("update cancelled");
                    callback.onFailed(TransferCallback.CANCELLED, "cancelled");
                    completion.onScenarioCompleted();
                    return;
                }
                callback.onProgress(100 * step / steps);
            }
            if ("none".equals(bts.get("sw.answer"))) {
                return;
            }
            String error = pkg.isFile() ? bts.get("sw.error") : "2:no such file";
            if (error != null) {
                String[] codeAndText = error.split(":", 2);
                callback.onFailed(Integer.parseInt(codeAndText[0].trim()), codeAndText.length > 1 ? codeAndText[1] : "");
            } else {
                Properties content = new Properties();
                try (FileReader reader = new FileReader(pkg)) {
                    content.load(reader);
                } catch (IOException | IllegalArgumentException e) {
                    content.clear();
                }
                String version = content.getProperty("version", pkg.getName());
                if (!dryRun) {
                    bts.set("property.passiveSW", bts.get("property.activeSW"));
                    bts.set("property.activeSW", version);
                }
                bts.record((dryRun ? "dry run " : "activate ") + version);
                callback.onCompleted(!dryRun);
            }
            completion.onScenarioCompleted();
        });
        return update[0];
    }

    /** Changes the RAD parameters of the unit at an address to the values given; mode 1 only reads them. */
    public Scenario createChange(StatusListener listener, String address, int mode, Map<Long, Long> params) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            if (radRefused(bts, listener, Collections.singletonList(address))) {
                return;
            }
            StringBuilder event = new StringBuilder(mode == 1 ? "query " : "change mode " + mode + " ").append(address);
            for (Map.Entry<Long, Long> param : new TreeMap<>(params).entrySet()) {
                String key = "rad." + address + "." + param.getKey();
                if (mode != 1) {
                    bts.set(key, String.valueOf(param.getValue()));
                }
                event.append(' ').append(param.getKey()).append('=').append(bts.get(key));
            }
            bts.record(event.toString());
            listener.onStatus(36);
        });
    }

    /** Reads the RAD parameters of the unit at an address, or of every unit when the address is empty. */
    public Scenario createQuery(StatusListener listener, String address) {
        StandInBts bts = connection.getBts();
        return new Scenario(() -> {
            List<String> addresses = address.isEmpty() ? bts.list("rad.addresses") : Collections.singletonList(address);
            if (radRefused(bts, listener, addresses)) {
                return;
            }
            StringBuilder event = new StringBuilder("query");
            for (String unit : addresses) {
                for (String key : new TreeSet<>(bts.keys())) {
                    if (key.startsWith("rad." + unit + ".")) {
                        event.append(' ').append(key.substring(4)).append('=').append(bts.get(key));
                    }
                }
            }
            bts.record(event.toString());
            listener.onStatus(36);
        });
    }

    /** Answers for the BTS that does not carry the RAD scenario out; true when it did answer so. */
    private static boolean radRefused(StandInBts bts, StatusListener listener, List<String> addresses) {
        try {
            Thread.sleep(Long.parseLong(bts.get("rad.delayMillis", "0")));
        } catch (InterruptedException e) {
            return true;
        }
        String answer = bts.get("rad.answer");
        if ("none".equals(answer)) {
            return true;
        }
        int status = "refused".equals(answer) ? 86 : "timeout".equals(answer) ? 68
                : bts.list("rad.addresses").containsAll(addresses) ? 0 : 28;
        if (status != 0) {
            listener.onStatus(status);
        }
        return status != 0;
    }

    public static TransferInfo createTransferInfo() {
        return new TransferInfo();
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
            long interval = Long.parseLong(bts.get("sfp.interval", "10000"));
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
