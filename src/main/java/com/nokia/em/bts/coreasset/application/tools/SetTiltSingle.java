/*
 * Runs a tool that sets the tilt of one or more antennas on a base station, reading antenna ids
 * and tilt values from paired comma-separated settings. execute parses the settings into TiltRange
 * pairs, connects if no session is given, and loads the configuration if needed. For each pair it
 * applies the tilt on a worker thread and waits for that thread to end. The two inner listeners
 * clear the shared waiting flag, and TiltListener also sets the shared success flag. A summary
 * feedback result is built from the counts and, once every pair succeeds, a delta configuration
 * task may follow.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfTask;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.message.TiltResponseMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEventListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltSingle extends BaseTiltSingle {

    /**
     * Created per execute run from the session's connection and passed to
     * downloadConfigurationFile after all tilts succeed.
     */
    ScenarioRunner scenarioRunner;
    /**
     * Shared with both inner listeners, which set it to false when a tilt finishes; applyTilt sets
     * it to true before each antenna.
     */
    boolean waiting;
    /**
     * Outcome of the current antenna's tilt: applyTilt presets it to true, only
     * TiltListener.onFailed sets it to false, and applyTilt returns it.
     */
    boolean success;

    private static final String[] strings = decode(new String[] {
            "", "+E+;\001+Lb?\0337K\1771\001+", "+E+9\0001Oe6\017e^dx\032,F\177", "1Cg,* F\1779", "eKe,\013+Dj+N1Cg,\013!", "", "", "", "", "eKe,\013+Dj+N1Cg,\013!", "",
            "\027o_", "", "(Cx+\007+M+7\0361Cd6\035", "'Kox\0015^b7\0006", "", "", "$D\177=\000+KE9\003 Y", "1Cg,\035", "", "", "$D\177=\000+KB<\035"
    }, new int[] {69, 42, 11, 88, 110});

    // XOR-decodes each entry in place with a repeating five-value key
    private static String[] decode(String[] encoded, int[] key) {
        // The key index is i % 5, so every key passed here must have at least five entries; all
        // shown keys have exactly five.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
                i++;
            }
            // Interning makes each decoded entry the canonical pooled instance of that text.
            encoded[index] = new String(chars).intern();
        }
        return encoded;
    }

    @Override
    protected void reset() {
        // Clears the base state first, then the two per-run flags so a reused instance does not
        // start with a previous run's result.
        super.reset();
        waiting = false;
        success = false;
    }

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry bts, ConfigSource env) {

        // Initialization runs before anything reads btsName, which the result and most log
        // messages use.
        initialize(env);
        String btsVersion = bts.getVersion();
        String smvParameters = bts.getPath();
        Map<String, String> confOptions = getConnectionOptions(env);
        FeedbackResult res = new FeedbackResult(btsName);

        List<TiltRange> ranges;

        try {
            ranges = readRanges(env);
        }
        catch (Exception e) {

            // Any parse failure, such as a non-numeric id or tilt value, ends here with status 3
            // before any connection is opened.
            AppLog.logError(strings[7], e);
            res.setVisible(false);
            res.setFeedbackText(strings[14]);
            res.setStatusCode(3);
            return res;
        }

        if (ranges == null) {
            res.setVisible(false);
            res.setFeedbackText(strings[13]);
            res.setStatusCode(3);
            return res;
        }

        boolean localConfiguration = false;

        // With no session given, one is opened here and the flag is set so closeConnection is told
        // at the end that this run opened it.
        if (settings == null) {
            localConfiguration = true;
            settings = connect(btsName, btsVersion, smvParameters, confOptions);
        }

        if (settings.isLogging()) {
            res.setExecuted(true);

            MasterConnection connection = settings.getConnection();
            BtsConfiguration config = settings.getCoreConfig();

            if (config == null) {
                config = loadConfiguration(settings);
                settings.setCoreConfig(config);
            }
            // Set from the configuration before the null check, so a missing configuration still
            // ends with status 96 instead.
            res.setStatusCode(getStatusCode(config));

            if (config == null) {
                AppLog.logError(strings[5] + btsName);
                res.setVisible(false);
                res.setFeedbackText(strings[1]);
                res.setStatusCode(96);
                closeConnection(settings, localConfiguration);
                return res;
            }

            scenarioRunner = new ScenarioRunner(connection);

            int attempted_count = 0;
            int success_count = 0;
            int range_count = 0;

            // Antennas are handled one at a time: applyTilt blocks until its worker thread ends
            // before the next pair starts.
            for (Iterator<TiltRange> iterator = ranges.iterator(); iterator.hasNext();) {

                TiltRange range = iterator.next();
                range_count++;

                AntennaConfig antenna = findAntenna(config, range);

                if (antenna == null) {
                    AppLog.logError(strings[10] + range.getAntennaId() + strings[15]
                            + btsName);
                    continue;
                }

                // Only antennas whose type matches strings[11] (case-insensitive) are tilted;
                // others are logged and do not count as attempted.
                if (!antenna.getType().equalsIgnoreCase(strings[11])) {
                    AppLog.logError(strings[8] + range.getAntennaId() + strings[6]
                            + btsName);
                    continue;
                }

                attempted_count++;

                if (applyTilt(antenna, range.getTilt(), connection)) {
                    success_count++;
                }
            }

            // Codes in order: 95 when no pair reached applyTilt, 94 when any pair was skipped or
            // failed, otherwise success. With 3 pairs, one unknown antenna and two successful
            // tilts, attempted is 2 but 2 != 3, so the result is status 94 with "2 of 3".
            if (attempted_count == 0) {
                AppLog.logError(strings[12]);
                res.setVisible(false);
                res.setFeedbackText(strings[2]);
                res.setStatusCode(95);
            }

            else if (range_count != success_count) {
                res.setVisible(false);
                res.setFeedbackText(success_count + " of " + range_count
                        + strings[9]);
                res.setStatusCode(94);
            }

            else {
                res.setFeedbackText(success_count + " of " + range_count
                        + strings[4]);

                // The delta configuration step runs only when every pair succeeded and the handler
                // supports it; a nonzero status from it replaces this result's status and text.
                if (DeltaScfTask.isSupported(settings.getHandler())) {
                    File scf = downloadConfigurationFile(settings, scenarioRunner);
                    DeltaScfTask task = new DeltaScfTask(settings, scf);
                    FeedbackResult scfres = task.run(strings[3]);

                    if (scfres.getStatusCode() != 0) {
                        res.setVisible(false);
                        res.setStatusCode(scfres.getStatusCode());
                        res.setFeedbackText(scfres.getFeedbackText());
                    }
                }
            }

            // Only the logged-in path reaches this; the path with no login skips it and goes to
            // setConnectionError.
            closeConnection(settings, localConfiguration);
            return res;
        }

        setConnectionError(res, settings);

        return res;
    }

    /**
     * Returns null, after logging, when neither id list is set, when the tilt list is missing, or
     * when the counts differ; a bad number throws, and execute maps that to status 3.
     */
    private List<TiltRange> readRanges(ConfigSource env) {
        String idlist = env.getValue(strings[21]);
        String firstidlist = env.getValue(strings[17]);
        String taglist = env.getValue(strings[18]);

        if (idlist == null && firstidlist == null) {
            AppLog.logError(strings[19]);
            return null;
        }

        // The first list is preferred: if both are set, the one read from strings[21] is used.
        setUseAntennaIds(!(idlist == null));

        if (taglist == null) {
            AppLog.logError(strings[16]);
            return null;
        }

        List<TiltRange> ranges = new ArrayList<TiltRange>();

        String list = idlist;
        if (!useAntennaIds) {
            list = firstidlist;
        }

        StringTokenizer id = new StringTokenizer(list, ",");
        StringTokenizer tag = new StringTokenizer(taglist, ",");

        // Pairs are matched by position, so both lists must split into the same number of
        // comma-separated tokens. Empty tokens are dropped by StringTokenizer, so "1,,2" counts as
        // two.
        if (id.countTokens() != tag.countTokens()) {
            AppLog.logError(strings[20]);
            return null;
        }

        while (tag.hasMoreTokens()) {
            String token = id.nextToken();
            if (useAntennaIds) {
                // ids from this list must be numeric
                Integer.valueOf(token);
            }
            ranges.add(new TiltRange(token, Float.valueOf(tag.nextToken())
                    .floatValue()));
        }
        return ranges;
    }

    /**
     * Returns the success flag once the SetTiltThread has ended, so the outcome depends on the
     * listeners having updated the shared fields before then.
     */
    private boolean applyTilt(AntennaConfig antenna, float tilt,
            MasterConnection connection) {

        // Both flags are reset for each antenna; success stays true unless TiltListener.onFailed
        // runs for this attempt.
        waiting = true;
        success = true;
        TiltStateListener stateListener = new TiltStateListener(antenna);
        // The state listener is subscribed before the thread starts, so a matching response cannot
        // arrive unobserved, and it is unsubscribed after the thread ends.
        connection.subscribeNotification(stateListener);

        TiltListener listener = new TiltListener(antenna);

        Thread settiltmain = new SetTiltThread(this, listener, antenna, tilt);

        settiltmain.start();

        // Waiting on the thread's own monitor works because the JVM notifies that monitor when the
        // thread ends, the same mechanism Thread.join uses; the loop guards against early
        // wake-ups. Any exception, including interruption, is swallowed and the method carries on.
        synchronized (settiltmain) {
            try {
                while (settiltmain.isAlive()) {
                    settiltmain.wait();
                }

            }
            catch (Exception e) {
            }
        }
        connection.unsubscribeNotification(stateListener);

        return success;
    }

    /**
     * Passed to SetTiltThread; its callbacks log the outcome and clear waiting, and onFailed also
     * clears success.
     */
    private final class TiltListener extends AntennaEventListener {

        private TiltListener(AntennaConfig antenna) {
            this.antenna = antenna;
        }

        private final AntennaConfig antenna;
        private static final String[] strings = decode(new String[] {
                "", "", "", ""
        }, new int[] {118, 41, 94, 98, 58});

        @Override
        public void onFailed(int error) {
            AppLog.logError(strings[2]
                    + SetTiltSingle.this.getAntennaName(antenna)
                    + strings[3] + btsName);

            // Notifies threads waiting on this listener's own monitor, not on the antenna or the
            // worker thread.
            synchronized (this) {
                success = false;
                waiting = false;
                notify();
            }
        }

        @Override
        public void onCompleted() {
            AppLog.logDebug(strings[1]
                    + SetTiltSingle.this.getAntennaName(antenna)
                    + strings[0] + btsName);

            synchronized (this) {
                waiting = false;
                notify();
            }
        }
    }

    /**
     * Listens for connection notifications and, when a response names this antenna with the
     * expected value, clears waiting and wakes threads waiting on the antenna.
     */
    private final class TiltStateListener implements NotificationListener {

        private TiltStateListener(AntennaConfig antenna) {
            this.antenna = antenna;
        }

        private final AntennaConfig antenna;

        @Override
        public void btsNotificationReceived(BtsMessage msg) {
            if (msg instanceof TiltResponseMessage) {
                TiltResponseMessage incomingMsg = (TiltResponseMessage) msg;
                // Only responses with notification type 10 are checked; other types and other
                // message classes are ignored.
                if (incomingMsg.getNotificationType() == 10) {
                    handleResponse(incomingMsg);
                }
            }
        }

        private void handleResponse(TiltResponseMessage incomingMsg) {

            NodeList xmlNodes = incomingMsg.getContentNodes();
            boolean idMatched = false;
            boolean valueMatched = false;

            for (int i = 0; i < xmlNodes.getLength(); i++) {

                Node cNode = xmlNodes.item(i);

                // Only element nodes with children are compared, and only the first child's value
                // is read. Both the id and value checks must match within the same message for the
                // release step to run.
                if (cNode.hasChildNodes()) {

                    String nodeName = cNode.getNodeName();
                    String attrValue = cNode.getFirstChild().getNodeValue();

                    if (strings[3]
                            .equalsIgnoreCase(nodeName)
                            && attrValue
                                    .equalsIgnoreCase(String.valueOf(antenna
                                            .getId()))) {

                        idMatched = true;
                    } else if (strings[4]
                            .equalsIgnoreCase(nodeName)
                            && strings[1]
                                    .equalsIgnoreCase(attrValue)) {

                        valueMatched = true;
                    }

                }
            }

            if (valueMatched && idMatched) {

                synchronized (antenna) {

                    try {
                        Logger.getLogger(this.getClass()).debug(strings[2]);
                        // Holds the antenna monitor during the whole 10000 ms pause, so any thread
                        // trying to synchronize on this antenna blocks until the pause ends. On
                        // interruption the error is logged and the release still goes ahead.
                        TimeUnit.MILLISECONDS.sleep(10000);
                    } catch (InterruptedException e) {
                        AppLog.logError(strings[0], e);
                    }

                    waiting = false;
                    antenna.notify();
                }
            }
        }

        private static final String[] strings = decode(new String[] {
                "", "8OFA`>TNU", "", ":N_Tb5AbU", "(TJEi"
        }, new int[] {91, 32, 43, 49, 12});

    }

    @Override
    protected String getToolName() {
        // The tool name is the first entry of the outer decoded table.
        return strings[0];
    }
}
