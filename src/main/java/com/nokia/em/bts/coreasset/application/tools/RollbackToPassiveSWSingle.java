package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.poseidon.util.ConfigSource;

/**
 * Asks a BTS to activate its passive SW bank and waits for its answer; on a refusal the result holds the
 * BTS's error code.
 */
public class RollbackToPassiveSWSingle extends ToolBase {

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource source) {
        initialize(source);
        boolean opened = settings == null;
        if (opened) {
            settings = connect(entry.getName(), entry.getVersion(), entry.getPath(), getConnectionOptions(source));
        }
        FeedbackResult result = new FeedbackResult(settings.getAddress());
        if (!settings.isLogging()) {
            setConnectionError(result, settings);
            result.setMessage(settings.getAddress() + ": not connected");
            return result;
        }
        BtsConfiguration config = settings.getCoreConfig() != null ? settings.getCoreConfig() : loadConfiguration(settings);
        result.setStatusCode(getStatusCode(config));
        if (config != null) {
            Boolean[] noAnswer = { true };
            boolean[] succeeded = { true };
            int[] errorCode = new int[1];
            OperationWaitListener listener = new OperationWaitListener(this, noAnswer, succeeded) {
                @Override
                public void onFailure(int code) {
                    errorCode[0] = code;
                    super.onFailure(code);
                }
            };
            synchronized (listener) {
                new ScenarioRunner(settings.getConnection()).prepareRollback(listener).start();
                try {
                    listener.wait(timeout);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            result.setExecuted(!noAnswer[0]);
            if (noAnswer[0]) {
                result.setMessage(settings.getAddress() + ": no answer");
                result.setStatusCode(8);
            } else if (succeeded[0]) {
                config = loadConfiguration(settings);
                result.setMessage(settings.getAddress() + (config == null ? ": no configuration" : ": active SW "
                        + config.getProperty("activeSW") + ", passive SW " + config.getProperty("passiveSW")));
            } else {
                result.setResultInfo(String.valueOf(errorCode[0]));
                result.setMessage(settings.getAddress() + ": refused, active SW " + config.getProperty("activeSW"));
                result.setSuccessful(false);
                result.setRetryable(false);
                result.setStatusCode(errorCode[0]);
            }
        } else {
            result.setMessage(settings.getAddress() + ": no configuration");
        }
        closeConnection(settings, opened);
        return result;
    }

    @Override
    protected String getToolName() {
        return "rollbackToPassiveSW";
    }
}
