/*
 * Runs a reset or a check on one BTS unit and records the outcome in an OperationResult. execute
 * reads its flags from the ConfigSource and opens a connection only if the caller passed none. It
 * then loads the core configuration and takes one of two paths. The first sends two status
 * requests directly through queryStatus. The second starts a ScenarioRunner and blocks on the
 * listener's monitor until a callback clears waiting or the timeout runs out. The waiting and
 * reportFailure fields are shared between execute and the listener callbacks, which run on the
 * runner's side, so they are only changed under that monitor or before the runner starts.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.BtsResponse;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.poseidon.util.ConfigSource;

import java.util.Map;

/**
 * Class that resets core asset.
 */
public class ResetSingle extends ToolBase {
    /**
     * Set by reset() and cleared by every callback that ends the wait. After the wait, a value
     * still true means no callback arrived before the timeout.
     */
    boolean waiting = true;
    /**
     * Loaded from configuration in execute. onFailure, onError and onCancel(53) clear it, but
     * onSuccess does not. So a failure report can only follow a wait that onSuccess ended.
     */
    boolean reportFailure = false;
    
    private static final String stringA = decode("");
    private static final String stringB = decode("");
 
    private static final String stringC = decode("");
    private static final String stringD = decode("");
    private static final String stringE = decode("");
    private static final String stringF = decode("");
    private static final String stringG = decode("");

    private final static int maxAttempts = 4;

    /**
     * execute and getToolName read these entries by position, as configuration keys and log
     * prefixes, so their order must be kept.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("k1Q@`h7XX"),
            decode(""),
            decode("n,XOY"),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("\177!NIFN+KI@l#X"),
            decode("k%T@G\177!oIBb6I"),
            decode("i-OIQy"),
            decode(""),
            decode(""),
            decode("~-II"),
            decode("|1X^KK-O_F")
        };

    /**
     * Texts logged by the reset listener
     */
    private static final String[] listenerStrings = {
            decodeListenerText(""),
            decodeListenerText(""),
            decodeListenerText(""),
            decodeListenerText("")
        };

    @Override
    protected void reset() {
        super.reset();
        // Re-arms the flag so a reused tool does not treat a callback from an earlier run as the
        // end of the next wait.
        waiting = true;
    }

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource config) {
        initialize(config);

        // Get data of the software entry
        String version = entry.getVersion();
        String packageFileName = entry.getPath();
        // Only used when no settings were passed in and a connection has to be opened here.
        Map comments = getConnectionOptions(config);

        // These flags choose the path. The direct requests run only if strings[13] is set and
        // strings[6] is not. Otherwise strings[6] chooses prepareCheck over prepareReset.
        boolean defaultComment = config.getBoolean(strings[13]);
        boolean checkScenario = config.getBoolean(strings[6]);
        boolean queryFirst = config.getBoolean(strings[17]);
        reportFailure = config.getBoolean(strings[12]);
        // Cold reset is on if its boolean flag is set, or if the value under strings[11] equals
        // strings[16], ignoring case.
        final boolean coldReset = config.getBoolean(strings[4]) || 
                strings[16].equalsIgnoreCase(config.getValue(strings[11]));

        // Check if we have to open the connection and prepare data
        boolean createdSettings = false;
        // createdSettings records that this method opened the connection, and it is passed to
        // every closeConnection call.
        if (settings == null) {
            settings = connect(btsName, version, packageFileName, comments);
            createdSettings = true;
        }

        // Create the operation result
        final OperationResult result = new OperationResult();

        // Operate
        if (settings.isLogging()) {
            final MasterConnection connection = settings.getConnection();
            BtsConfiguration coreConfig = settings.getCoreConfig();
            
            // A configuration already cached in the settings is reused, and is only loaded when
            // absent.
            if (coreConfig == null) {
                // Read the configuration
                coreConfig = loadConfiguration(settings);
            }
            // Check the success
            result.setSuccessful(isValid(coreConfig));
            result.setDetail(settings.getAddress());
            
            // Returns early with status 70, a code kept apart from the 69 used for request
            // failures, and closes the connection first.
            if (coreConfig == null) {
                AppLog.logError(strings[3] + btsName);
                result.setVisible(false);
                result.setStatusCode(70);
                closeConnection(settings, createdSettings);
                return result;
            }

            // Send the requests directly instead of running a scenario
            if (defaultComment && !checkScenario) {
                // The second request (0x0D) is sent only after the first (0x0C) is confirmed.
                // Either failing, or any exception, gives status 69 and hides the result.
                try {
                    final int unitId = coreConfig.getUnitId();
                    // First make sure that the BTS is ready
                    if (queryStatus(true, connection, unitId)) {
                        AppLog.logDebug(strings[1] + btsName);
                        if (queryStatus(false, connection, unitId)) {
                            AppLog.logDebug(strings[15] + btsName);
                        } else {
                            AppLog.logError(strings[5] + btsName);
                            result.setVisible(false);
                            result.setStatusCode(69);
                        }
                    } else {
                        AppLog.logError(strings[8] + btsName);
                        result.setVisible(false);
                        result.setStatusCode(69);
                    }
                } catch (final Exception e) {
                    AppLog.logError(strings[7] + btsName);
                    result.setVisible(false);
                    result.setStatusCode(69);
                }
            } else {
                // Inside these callbacks "this" is the listener itself, which is the same monitor
                // execute waits on.
                final BtsTestListener listener = new BtsTestListener() {
                    @Override
                    public void onSuccess() {
                        AppLog.logDebug(listenerStrings[2] + btsName);
                        synchronized (this) {
                            waiting = false;
                            notify();
                        }
                    }

                    @Override
                    public void onFailure(final int whileState) {
                        AppLog.logError(listenerStrings[0] + btsName);
                        result.setVisible(false);
                        result.setStatusCode(69);
                        // Clearing the flag here stops the failure report from being sent after a
                        // failed scenario.
                        reportFailure = false;
                        synchronized (this) {
                            waiting = false;
                            notify();
                        }
                    }

                    @Override
                    public void onError(final int whileState) {
                        AppLog.logError(listenerStrings[3] + btsName);
                        result.setVisible(false);
                        result.setStatusCode(69);
                        reportFailure = false;
                        synchronized (this) {
                            waiting = false;
                            notify();
                        }
                    }

                    @Override
                    public void onCancel(final int state) {
                        // only state 53 ends the wait
                        if (state == 53) {
                            AppLog.logDebug(listenerStrings[1] + btsName);
                            reportFailure = false;
                            synchronized (this) {
                                waiting = false;
                                notify();
                            }
                        }
                    }
                };

                // Start the reset
                synchronized (listener) {
                    // The listener monitor is held while the runner starts. A callback that fires
                    // at once blocks until wait() releases the monitor, so its notify cannot
                    // arrive before the wait and be lost.
                    try {
                        if (checkScenario) {
                            // A negative status answer marks the result but still runs the check
                            // scenario. An exception instead closes the connection and returns at
                            // once.
                            if (queryFirst) {
                                try {
                                    if (queryStatus(true, connection, coreConfig.getUnitId())) {
                                        AppLog.logDebug(strings[10] + btsName);
                                    } else {
                                        AppLog.logError(strings[9] + btsName);
                                        result.setVisible(false);
                                        result.setStatusCode(69);
                                    }
                                } catch (final Exception e) {
                                    AppLog.logError(strings[14] + btsName);
                                    result.setVisible(false);
                                    result.setStatusCode(69);
                                    closeConnection(settings, createdSettings);
                                    return result;
                                }
                            }
                            new ScenarioRunner(connection)
                            .prepareCheck(listener, coldReset).start();
                        } else {
                            new ScenarioRunner(connection)
                            .prepareReset(listener, coldReset).start();
                        }

                        // Releases the monitor until notify or until timeout milliseconds pass; by
                        // Object.wait semantics, a timeout of 0 waits with no limit.
                        listener.wait(timeout);

                        // Still true means no callback ended the wait in time, so the result gets
                        // status 8 rather than 69.
                        if (waiting) {
                            AppLog.logError(strings[2] + btsName);
                            result.setVisible(false);
                            result.setStatusCode(8);
                        }
                    } catch (final Exception e) {
                        // Catches an interrupted wait as well as errors from starting the runner.
                        AppLog.logError(strings[7] + btsName, e);
                        result.setVisible(false);
                        result.setStatusCode(69);
                    }
                }

                // Report failure
                if (!waiting) {
                    // Both conditions hold only when onSuccess ended the wait and reportFailure
                    // was set in configuration.
                    if (reportFailure) {
                        sendFailureReport(settings, result);
                    }
                }
            }

            closeConnection(settings, createdSettings);
        }

        // No usable connection: fill the result from the settings
        else {
            // Reached when the settings are not logging, so no request is sent and there is no
            // connection to close here.
            setConnectionError(result, settings);
        }

        // Return the result
        return result;
    }
    
    /**
     * Sends request 12 (querying) or 13 to the unit and tells whether the BTS accepted and confirmed it.
     */
    private boolean queryStatus(final boolean querying, final MasterConnection connection, 
            final int unitId) {
        // Each request gets its own scenario id, so both replies are received by that id. On every
        // path that gets past the first receive, the scenario is deleted.
        final int scenario = connection.createScenario();
        // The last argument is 0x0C when querying and 0x0D otherwise, so the caller chooses the
        // request with a boolean.
        connection.sendToBTS(new ScenarioMessage(scenario, unitId, 7, (querying) ? 0x0C : 0x0D));
        // The first reply must be an accepted StatusMessage. Any other reply, or a rejection,
        // returns false.
        BtsMessage msg = connection.receiveFromBTS(scenario, timeout);
        if (msg instanceof StatusMessage) {
            final StatusMessage status = (StatusMessage) msg;
            if (status.isAccepted()) {
                // The second reply is the confirmation. For example, a BtsResponse with status
                // 0x24 returns true, while status 0x25, or a reply of another type, returns false.
                msg = connection.receiveFromBTS(scenario, timeout);
                connection.deleteScenario(scenario);
                if (msg instanceof BtsResponse) {
                    final BtsResponse confirm = (BtsResponse) msg;
                    if (confirm.getStatus() == 0x24) {
                        return true;
                    }
                } else if (msg == null) {
                    // no answer counts as success
                    return true;
                }
            } else {
                connection.deleteScenario(scenario);
            }
        } else {
            connection.deleteScenario(scenario);
        }
        return false;
    }
    
    @Override
    protected String getToolName() {
        // The tool name is the first entry of the strings table.
        return strings[0];
    }

    /**
     * Removes the XOR mask from a string constant of this class.
     */
    private static String decode(String text) {
        // Mask values for this class's constants. For example, the character at index 6 uses 6 % 5
        // = 1, which is 68.
        return unmask(text, 13, 68, 61, 44, 50);
    }

    /**
     * Removes the XOR mask from a string constant of the reset listener.
     */
    private static String decodeListenerText(String text) {
        // Uses a different set of five masks, so the listener texts cannot be unmasked with
        // decode.
        return unmask(text, 97, 90, 75, 92, 34);
    }

    /**
     * XORs each character with the mask value chosen by its position modulo five.
     */
    private static String unmask(String text, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters. For example, indexes 2, 7 and 12 all use
            // mask2.
            switch (i % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            // XOR with the same value is its own inverse, so applying the same masks again gives
            // back the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded constants share one instance.
        return new String(chars).intern();
    }
}
