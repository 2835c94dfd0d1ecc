/*
 * Runs one monitoring session against the target named by btsName and writes a report of the
 * readings it receives. execute reuses the caller's session or opens one, loads the configuration,
 * and launches a scenario with this object as its listener. It then polls for the monitoring
 * period, stops the scenario and waits for it to end. Meanwhile onDataReceived parses each
 * incoming node and merges it into the shared sfpsByKey map. At the end either the last received
 * node is saved as XML, or a formatted report is built from the merged records and a downloaded
 * configuration file.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpField;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpXmlParser;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpXmlReader;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParamId;
import com.nokia.em.bts.coreasset.application.sfp.model.SfpDataSet;
import com.nokia.em.bts.coreasset.application.sfp.report.SfpReportBuilder;
import com.nokia.em.bts.coreasset.application.sfp.report.ReportWriter;
import com.nokia.em.bts.coreasset.application.sfp.ReportFormat;
import com.nokia.em.bts.coreasset.application.sfp.SfpReportSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioLauncher;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataEvent;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Also acts as the scenario's listener, so the callbacks below change the flags and result that
 * execute reads after each of its waits.
 */
public class SFPMonitorSingle extends ToolBase implements SfpMonitorListener
{
    protected static final String
            EVENT_NAME,
            INFO_NAME;

    /**
     * Lower bound and fallback for the monitoring period; the polling loop counts one step per
     * second, so the unit is seconds.
     */
    private static final int DEFAULT_PERIOD = 120;
    private int monitorPeriod = DEFAULT_PERIOD;

    protected String sfpSerial;
    /**
     * These three flags are written by the listener callbacks and read by the polling loops in
     * execute; volatile makes the callback writes visible to the loop even if the callbacks run on
     * another thread.
     */
    protected volatile boolean aborted = false;
    protected volatile boolean failed = false;
    protected volatile boolean dataReceived = false;
    protected boolean periodicReport = false;
    protected BtsConfiguration sfpConfig;

    protected Node  reportNode;
    /**
     * Held in an AtomicReference so each data event can swap in a whole new merged map with
     * getAndUpdate instead of changing the map in place.
     */
    protected AtomicReference<Map<String, SfpRecord>> sfpsByKey;

    protected ClientSettings sfpSession;

    protected ScenarioLauncher scenario;
    /**
     * Created in execute before any callback can fire; onAbort and the listener callbacks change
     * its visibility and status code.
     */
    protected OperationResult result = null;

    /**
     * Created on first use by ensureParser and set back to null by reset, so each run gets a fresh
     * parser.
     */
    protected SfpXmlReader parser = null;

    private static final String[] STRINGS;

    // Texts are kept encoded and decoded once when the class is loaded
    static
    {
        EVENT_NAME = decode("");
        INFO_NAME = decode("");
        String[] strings = new String[30];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("=Q,cq");
        strings[3] = decode("");
        strings[4] = decode("Ad\0323C}L#gA`");
        strings[5] = decode("");
        strings[6] = decode("bG8zAvK)AKbM8g");
        strings[7] = decode("");
        strings[8] = decode("\177M$zZ}P\032v\\{M.");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("<J>~B");
        strings[18] = decode("k[3jc_F.LfZO'`]");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("Ad\032");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("kG9");
        strings[26] = decode("");
        strings[27] = decode("<Z'\177");
        strings[28] = decode("iJ>g^(\015ekC~\014+cOqJ/=A`Eek]~V7z@vG$g\003sO%f@f");
        strings[29] = decode("{L.v@f");
        STRINGS = strings;
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, and the
     * result is interned; for example, the character at index 7 uses 7 % 5 = 2, which is key 74.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Only fields that reset clears go back to their defaults between runs; execute sets
     * periodicReport, result and sfpsByKey again itself, while monitorPeriod changes only when the
     * option is present.
     */
    @Override
    public OperationResult execute(ClientSettings session, SoftwareEntry entry, ConfigSource configSource)
    {
        initialize(configSource);
        if (configSource.contains(STRINGS[8]))
        {
            try
            {
                monitorPeriod = Integer.parseInt(configSource.getValue(STRINGS[8]));
                // Values below the default are raised to it and non-numbers fall back to it; for
                // example, 60 becomes 120, 300 stays 300 and "abc" gives 120.
                if (monitorPeriod < DEFAULT_PERIOD)
                {
                    AppLog.logWarn(STRINGS[12]);
                    monitorPeriod = DEFAULT_PERIOD;
                }
            }
            catch (NumberFormatException nfe)
            {
                AppLog.logError(STRINGS[9]);
                monitorPeriod = DEFAULT_PERIOD;
            }
        }

        periodicReport = configSource.contains(STRINGS[6]);
        result = new OperationResult();
        // A new empty map per run, so records from an earlier run are not merged into this one.
        sfpsByKey = new AtomicReference<>(new HashMap<>());
        boolean startedSession = false;
        sfpSession = session;
        // startedSession records whether this call opened the session, and it is passed to every
        // closeConnection call so that call can tell an opened session from one supplied by the
        // caller.
        if (sfpSession == null)
        {
            String version = entry.getVersion();
            String loadId = entry.getPath();

            Map<String, String> parameters = getConnectionOptions(configSource);
            sfpSession = connect(btsName, version, loadId, parameters);
            startedSession = true;
        }
        if (!sfpSession.isLogging())
        {
            setConnectionError(result, sfpSession);
            return result;
        }
        prepareSession(sfpSession);
        MasterConnection connection = sfpSession.getConnection();

        // The session's cached configuration is used first and loaded explicitly only if it is
        // absent; a null from both ends the run with status 70.
        sfpConfig = sfpSession.getCoreConfig();
        if (sfpConfig == null)
        {
            sfpConfig = loadConfiguration(sfpSession);
        }
        sfpSerial = sfpConfig == null ? STRINGS[11] : sfpConfig.getSerial();
        result.setMessage(describeConfiguration(sfpConfig));
        result.setDetail(sfpSession.getAddress());

        if (sfpConfig == null)
        {
            AppLog.logError(STRINGS[7] + btsName);
            result.setVisible(false);
            result.setStatusCode(70);
            closeConnection(sfpSession, startedSession);
            return result;
        }
        // The scenario is launched with this object as the listener, so from here on events can
        // set failed, aborted or dataReceived.
        scenario = new ScenarioRunner(connection);
        Scenario subscription = scenario.launch(this);

        subscription.start();
        int timeMillis = 0;

        // Monitor for the configured number of seconds unless the scenario ends earlier
        while (true)
        {
            // The counter rises by one per one-second sleep and the test is strict, so with the
            // default of 120 the loop ends after the 121st increment, about two minutes, unless a
            // callback sets failed or aborted first.
            if (timeMillis > monitorPeriod || failed || aborted)
                break;
            timeMillis += 1;
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException ignore) {}
        }



        // On failure onFailure has already set the status and hidden the result, so no report is
        // written and stop is not called.
        if (failed)
        {
            cleanUp();
            closeConnection(sfpSession, startedSession);
            return result;
        }
        // If aborted is already true, for example after onStop ended the first loop, the following
        // wait ends at once.
        subscription.stop();
        // Wait until the scenario reports that it has ended or failed
        while (!aborted && !failed)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException ignore)
            {
            }
        }
        // onAbort and a failure during the wait both hide the result, and this check skips report
        // writing in those cases.
        if (!result.isVisible())
        {
            cleanUp();
            closeConnection(sfpSession, startedSession);
            return result;
        }
        // The output form depends on whether the periodic option was present: the raw last node as
        // XML, or the formatted report.
        if (dataReceived)
        {
            if (periodicReport)
            {
                saveReportXml();
            }
            else
            {
                writeReport();
            }
        }
        else
        {
            AppLog.logError(STRINGS[10]);
            result.setVisible(false);
            result.setStatusCode(140);
        }
        cleanUp();
        closeConnection(sfpSession, startedSession);
        return result;
    }

    /**
     * Setting aborted also ends both waiting loops in execute, after which the hidden result makes
     * execute return without a report.
     */
    @Override
    protected void onAbort()
    {
        aborted = true;
        result.setVisible(false);
        result.setStatusCode(150);
    }

    /**
     * Returns an empty list rather than null on every failure, so writeReport can always pass the
     * result to the report builder.
     */
    protected List<RamlField> parseReportRecords()
    {
        File report = downloadConfigurationFile(sfpSession, (ScenarioRunner) scenario);

        if (report == null)
        {
            AppLog.logError(STRINGS[20] + btsName);
            return Collections.emptyList();
        }

        if (verbose)
        {
            AppLog.logDebug(STRINGS[24] + btsName);
        }

        RamlDocument xml;

        try
        {
            xml = new RamlDocument(report);
        }
        catch (Exception e)
        {
            AppLog.logError(STRINGS[21] + btsName, e);
            return Collections.emptyList();
        }
        finally
        {
            // This runs whether or not parsing succeeded, so the downloaded file is removed unless
            // keepFiles is set; if immediate deletion fails, it is deleted when the JVM exits.
            if (!keepFiles)
            {
                if (!report.delete())
                {
                    report.deleteOnExit();
                }
            }
        }

        if (xml.getChildren().isEmpty())
        {
            AppLog.logError(STRINGS[23] + btsName);
            return Collections.emptyList();
        }
        // Only the children of the first top-level element that carry the given name are returned;
        // any further top-level elements are ignored.
        return xml.getChildren().get(0).getChildren(STRINGS[22]);
    }

    /**
     * Only reportNode, the node from the most recent data event, is written; the merged records in
     * sfpsByKey are not used here.
     */
    protected void saveReportXml()
    {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        docFactory.setNamespaceAware(true);

        try
        {
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document report = docBuilder.newDocument();
            // importNode with deep set to true copies the node and its whole subtree into the new
            // document, because a DOM node cannot be appended to a document other than its own.
            Node element = report.importNode(reportNode, true);

            report.appendChild(element);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            transformer.setOutputProperty(STRINGS[29], STRINGS[25]);
            transformer.setOutputProperty(STRINGS[28], "2");

            DOMSource source = new DOMSource(report);
            StreamResult console = new StreamResult(createOutputFile(STRINGS[27]));
            transformer.transform(source, console);
        }
        catch (Exception e)
        {
            AppLog.logError(STRINGS[26] + btsName);
            result.setVisible(false);
            result.setStatusCode(140);
        }
    }

    /**
     * Seventeen fixed fields, five secondary entries and four groups are passed to the builder;
     * their order in these lists is the order given to the data set.
     */
    protected void writeReport()
    {
        SfpReportSettings settings = new SfpReportSettings();
        List<SfpField> items = new ArrayList<>(18);

        items.add(SfpField.VENDOR);
        items.add(SfpField.SERIAL_NUMBER);
        items.add(SfpField.CONNECTOR_TYPE);
        items.add(SfpField.SFP_WAVELENGTH);
        items.add(SfpField.SFP_TRANSMISSION_MODE);
        items.add(SfpField.SFP_TRANSMISSION_RATE);
        items.add(SfpField.TRANSMISSION_DISTANCE);

        items.add(SfpField.TX_POWER_HIGH_ALARM_THRESHOLD);
        items.add(SfpField.TX_POWER_LOW_ALARM_THRESHOLD);
        items.add(SfpField.TX_POWER_HIGH_WARNING_THRESHOLD);
        items.add(SfpField.TX_POWER_LOW_WARNING_THRESHOLD);

        items.add(SfpField.RX_POWER_HIGH_ALARM_THRESHOLD);
        items.add(SfpField.RX_POWER_LOW_ALARM_THRESHOLD);
        items.add(SfpField.RX_POWER_HIGH_WARNING_THRESHOLD);
        items.add(SfpField.RX_POWER_LOW_WARNING_THRESHOLD);

        items.add(SfpField.TEMPERATURE_HIGH_ALARM_THRESHOLD);
        items.add(SfpField.TEMPERATURE_LOW_ALARM_THRESHOLD);

        List<ParsedEntry> secondaryItems = new ArrayList<>(7);

        secondaryItems.add(ParsedEntry.MODULE_TEMPERATURE);
        secondaryItems.add(ParsedEntry.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
        secondaryItems.add(ParsedEntry.TRANSCEIVER_TX_BIAS_CURRENT);
        secondaryItems.add(ParsedEntry.TRANSCEIVER_TX_POWER);
        secondaryItems.add(ParsedEntry.TRANSCEIVER_RX_OPTICAL_POWER);

        List<ParamId> groups = new ArrayList<>(4);

        groups.add(ParamId.LINK_TYPE);
        groups.add(ParamId.LINK_SPEED);
        groups.add(ParamId.BIT_ERROR_RATE);
        groups.add(ParamId.LINE_CODE_VIOLATIONS);

        SfpDataSet dataSet = new SfpDataSet();

        dataSet.setItems(items);
        dataSet.setSecondaryItems(secondaryItems);
        dataSet.setGroups(groups);

        SfpReportBuilder sfpReportBuilder = new SfpReportBuilder(settings, dataSet, sfpConfig, false);
        List<RamlField> sfpList = parseReportRecords();

        String headerData = sfpReportBuilder.buildHeader(sfpSerial);
        // The map is read once here, so data arriving after this call is not in the report.
        String valueData = sfpReportBuilder.buildValues(sfpsByKey.get(), sfpList);
        String footerData = sfpReportBuilder.buildFooter();

        ReportWriter writer = ReportFormat.createWriter();
        OutputStream output;
        File file;

        try
        {
            // Any failure to create the file sets status 140 and hides the result, the same
            // outcome as a failed XML save.
            file = createOutputFile(STRINGS[17]);
            output = new FileOutputStream(file);
            writer.writeReport(output, "", getToolName(), headerData + valueData + footerData);
            AppLog.logDebug(STRINGS[15] + file.getName() + STRINGS[14] + btsName);
        }
        catch (FileNotFoundException e)
        {
            AppLog.logError(STRINGS[16] + btsName);
            result.setVisible(false);
            result.setStatusCode(140);
        }
    }

    /**
     * The name is built from the output directory, the normalized target name and the current
     * timestamp; if both base+extension and base_1+extension exist, base_2+extension is returned.
     */
    private File createOutputFile(String extension)
    {
        String fileNamePrefix = getOutputDirectory() + STRINGS[2] + TextUtils.normalize(btsName) + "_"
                + formatTimestamp(Calendar.getInstance());
        File file = new File(fileNamePrefix + extension);
        // Add a running number until the file name is free
        int fileNumber = 0;
        while (file.exists())
        {
            fileNumber++;
            file = new File(fileNamePrefix + "_" + fileNumber + "" + extension);
        }
        return file;
    }

    public String formatTimestamp(Calendar calendar)
    {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(STRINGS[18]);
        // The formatter takes the calendar's time zone, so the text shows the calendar's local
        // time and not the JVM default zone; a new formatter is made per call, so none is shared.
        dateFormatter.setTimeZone(calendar.getTimeZone());
        String time = dateFormatter.format(calendar.getTime());
        return time;
    }

    @Override
    protected String getToolName()
    {
        return STRINGS[4];
    }

    public void onStart()
    {
        AppLog.logDebug(STRINGS[19] + btsName);
    }

    /**
     * The status is set before failed, so by the time the polling loop sees the flag, execute
     * returns a result that already carries code 140.
     */
    public void onFailure(int status)
    {
        AppLog.logError(STRINGS[3] + btsName);
        result.setStatusCode(140);
        result.setVisible(false);
        failed = true;
    }

    /**
     * A normal stop goes through aborted as well, which is what the wait after subscription.stop
     * in execute checks for.
     */
    public void onStop()
    {
        AppLog.logDebug(STRINGS[5] + btsName);
        aborted = true;
    }

    public void onInterrupted(int reason)
    {
        AppLog.logError(STRINGS[0] + btsName);
        aborted = true;
    }

    /**
     * reportNode is replaced on every event, while sfpsByKey builds up across events; dataReceived
     * is set only after the merge has been stored.
     */
    public void onDataReceived(SfpDataEvent event)
    {
        AppLog.logDebug(STRINGS[1] + btsName);
        reportNode = event.getNode();
        // getAndUpdate may call the function more than once if another thread changes the
        // reference at the same time, and only the map from the last call is stored.
        sfpsByKey.getAndUpdate(map -> mergeNode(map, reportNode));
        dataReceived = true;
    }

    /**
     * The records parameter is not read; the parser is given a copy of the values currently in
     * sfpsByKey, and its output is re-indexed into a new map.
     */
    private Map<String, SfpRecord> mergeNode(Map<String, SfpRecord> records, Node node)
    {
        ensureParser();
        List<SfpRecord> list = parser.parse(node, new ArrayList<>(sfpsByKey.get().values()));
        Map<String, SfpRecord> map = indexByKey(list);
        return map;
    }

    protected void ensureParser()
    {
        if (parser == null)
        {
            parser = new SfpXmlParser();
        }
    }

    /**
     * Records are keyed by name; when two have the same name, the later one in the list replaces
     * the earlier.
     */
    private Map<String, SfpRecord> indexByKey(List<SfpRecord> records)
    {
        Map<String, SfpRecord> map = new HashMap<>();
        for (SfpRecord record : records)
        {
            String key = record.getName();
            map.put(key, record);
        }
        return map;
    }

    /**
     * Clears the per-run flags and the parser so a reused instance starts its next execute without
     * state from the last one.
     */
    @Override
    protected void reset()
    {
        super.reset();
        aborted = false;
        failed = false;
        dataReceived = false;
        parser = null;
    }
}
