package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.poseidon.util.ConfigSource;

/**
 * A tool that reads its options, then runs one scenario on a BTS whose configuration it has read.
 */
public abstract class SimpleToolBase extends ToolBase {

    protected ClientSettings clientSettings;
    protected BtsConfiguration btsInfo;
    protected MasterConnection btsConnection;
    protected int responseTimeout;
    protected String targetName;
    protected OperationResult toolResult;

    /** Reads the tool's options; throws when one it needs is missing. */
    protected abstract void loadConfig(ConfigSource source) throws Exception;

    /** Runs the scenario on the BTS; failures go to toolResult. */
    protected abstract void runScenario();

    /** Status 3 when an option is missing, 70 when the configuration cannot be read. */
    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource source) {
        initialize(source);
        targetName = btsName;
        responseTimeout = timeout;
        toolResult = new OperationResult();
        toolResult.setDetail(targetName);
        try {
            loadConfig(source);
        } catch (Exception e) {
            toolResult.setVisible(false);
            toolResult.setStatusCode(3);
            return toolResult;
        }
        boolean openedHere = settings == null;
        clientSettings = openedHere
                ? connect(entry.getName(), entry.getVersion(), entry.getPath(), getConnectionOptions(source)) : settings;
        if (!clientSettings.isLogging()) {
            setConnectionError(toolResult, clientSettings);
            return toolResult;
        }
        btsConnection = clientSettings.getConnection();
        btsInfo = clientSettings.getCoreConfig() != null ? clientSettings.getCoreConfig() : loadConfiguration(clientSettings);
        toolResult.setDetail(clientSettings.getAddress());
        if (btsInfo == null) {
            toolResult.setVisible(false);
            toolResult.setStatusCode(getStatusCode(btsInfo));
        } else {
            runScenario();
        }
        closeConnection(clientSettings, openedHere);
        return toolResult;
    }
}
