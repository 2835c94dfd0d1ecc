package com.nokia.em.bts.coreasset.application.raml.runtime.deltascf;

import com.nokia.em.bts.coreasset.application.raml.frameworks.RamlMerger;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.AssetSynchronizer;
import com.nokia.em.bts.coreasset.application.tools.FeedbackResult;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsModel;
import com.nokia.em.bts.coreasset.application.util.BtsTypeChecks;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.io.File;
import java.io.IOException;

/**
 * Brings the runtime values of a BTS (its runtime objects, its antenna configurations) into its SCF, and sends
 * the BTS the delta against the SCF: the objects that changed, and only those.
 */
public class DeltaScfTask {

    /** The sync model: which runtime values go where. */
    static final String SYNC_MODEL = "raml/runtimeSync.xml";

    private static final int TIMEOUT = 120000;

    private final ClientSettings settings;
    private final File scf;

    public DeltaScfTask(ClientSettings settings, File scf) {
        this.settings = settings;
        this.scf = scf;
    }

    /** Whether a delta SCF can be made for BTSs of this model: the LTE ones. */
    public static boolean isSupported(BtsModel model) {
        return model != null && BtsTypeChecks.isLteFamily(model);
    }

    /**
     * Sends the delta to the BTS under that name. Status 0 (also when nothing changed), 97 when there is no
     * readable SCF, 98 when the BTS does not take the delta.
     */
    public FeedbackResult run(String name) {
        FeedbackResult result = new FeedbackResult(settings.getAddress());
        try {
            RamlDocument original = new RamlDocument(scf);
            RamlDocument incoming = new RamlDocument(scf);
            boolean changed = false;
            for (RamlField root : incoming.getChildren()) {
                changed |= AssetSynchronizer.synchronize(settings.getCoreConfig(), root, SYNC_MODEL);
            }
            if (!changed) {
                result.setFeedbackText("SCF up to date");
                return result;
            }
            RamlDocument delta = new RamlDocument();
            for (RamlField root : original.getChildren()) {
                for (RamlField incomingRoot : incoming.getChildren()) {
                    if (incomingRoot.getDistName().equals(root.getDistName())) {
                        RamlMerger.getInstance().merge(root, incomingRoot);
                    }
                }
            }
            for (RamlField object : original.getObjects()) {
                if (!object.getAttributes().isEmpty() || !object.getNodes().isEmpty()
                        || "delete".equals(object.getAttributeValue("operation"))) {
                    delta.addObject(copy(object));
                }
            }
            File file = File.createTempFile("delta", ".xml");
            delta.write(file);
            if (send(file, name)) {
                result.setFeedbackText("delta SCF sent");
            } else {
                fail(result, 98, "delta SCF refused");
            }
            file.delete();
        } catch (IOException | RuntimeException e) {
            AppLog.logError(settings.getAddress() + ": " + e.getMessage());
            fail(result, 97, "no SCF");
        }
        return result;
    }

    private static void fail(FeedbackResult result, int status, String text) {
        result.setVisible(false);
        result.setStatusCode(status);
        result.setFeedbackText(text);
    }

    /** The object alone, without the objects below it. */
    private static RamlField copy(RamlField object) {
        RamlField copy = new RamlField(object.getDistName(), object.getName(), object.getVersion());
        copy.setOperation(object.getAttributeValue("operation"));
        for (RamlAttribute parameter : object.getAttributes()) {
            copy.addAttribute(parameter);
        }
        for (RamlNode<?> list : object.getNodes()) {
            copy.addNode(list);
        }
        return copy;
    }

    private boolean send(File delta, String name) {
        boolean[] taken = new boolean[1];
        FileOperationListener listener = new FileOperationListener() {
            public void onFileReceived(String localPath, String remotePath) {
                done(true);
            }

            public void onTransferError(String localPath, String remotePath, int errorCode) {
                done(false);
            }

            public void onErrorCode(int errorCode) {
                done(false);
            }

            public void onMessage(String message) {
                done(false);
            }

            private synchronized void done(boolean ok) {
                taken[0] = ok;
                notifyAll();
            }
        };
        synchronized (listener) {
            new ScenarioRunner(settings.getConnection()).prepareDeltaActivation(delta, name, listener).start();
            try {
                listener.wait(TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return taken[0];
    }
}
