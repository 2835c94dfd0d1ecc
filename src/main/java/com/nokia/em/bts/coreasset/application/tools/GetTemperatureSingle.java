package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ManagedUnit;
import com.nokia.em.poseidon.util.ConfigSource;

/**
 * Reads the temperature of each unit of a BTS; the feedback text lists each unit with its temperature.
 */
public class GetTemperatureSingle extends ToolBase {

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
            return result;
        }
        BtsConfiguration config = settings.getCoreConfig() != null ? settings.getCoreConfig() : loadConfiguration(settings);
        result.setStatusCode(getStatusCode(config));
        if (config != null) {
            StringBuilder text = new StringBuilder();
            for (ManagedUnit unit : config.getUnits()) {
                text.append(text.length() == 0 ? "" : ", ").append(unit.getName()).append(' ')
                        .append(unit.getTemperature()).append(" C");
            }
            result.setFeedbackText(text.toString());
        }
        closeConnection(settings, opened);
        return result;
    }

    @Override
    protected String getToolName() {
        return "getTemperature";
    }
}
