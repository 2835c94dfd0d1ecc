/*
 * Reads comma-separated antenna ids or names, plus matching minimum and maximum tilt lists, from a
 * ConfigSource. It applies each range to the matching antenna of the connected station and reports
 * counts and a status code in a FeedbackResult. execute parses the lists, connects if no
 * ClientSettings is given, loads the station configuration, and calls applyTiltRange once per
 * usable antenna, one after another. applyTiltRange shares the waiting and succeeded fields with
 * two inner listeners: a TiltListener handed to a SetTiltRangeThread, and a TiltStateListener
 * subscribed to the connection for the same antenna. Each applyTiltRange call resets both fields,
 * so calls must not overlap.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfTask;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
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

public class SetTiltRangeSingle extends BaseTiltSingle
{

    /**
     * Connection notification listener bound to one antenna. applyTiltRange subscribes a fresh
     * instance before starting the worker thread and unsubscribes it after that thread has ended.
     */
    private final class TiltStateListener
        implements NotificationListener
    {

        private final AntennaConfig antenna;
        /**
         * Five strings filled by the static initializer below. Indexes 0 and 4 are compared with
         * node names, index 3 with a node value, and 1 and 2 are log text.
         */
        private static final String STRINGS[];

        /**
         * Only a TiltResponseMessage with notification type 10 is examined further; every other
         * message the connection delivers is ignored.
         */
        public void btsNotificationReceived(BtsMessage btsmessage)
        {
            if(btsmessage instanceof TiltResponseMessage)
            {
                TiltResponseMessage tiltresponsemessage = (TiltResponseMessage)btsmessage;
                if(tiltresponsemessage.getNotificationType() == 10)
                    handleNotification(tiltresponsemessage);
            }
        }

        /**
         * Walks the top-level content nodes and reads the text of each node's first child; nodes
         * without children are skipped. Both flags must end up true, so the id node and the state
         * node may come in any order but must both be present in the same message.
         */
        private void handleNotification(TiltResponseMessage tiltresponsemessage)
        {
            NodeList nodelist = tiltresponsemessage.getContentNodes();
            boolean antennaMatched = false;
            boolean tiltChanged = false;
            for(int j = 0; j < nodelist.getLength(); j++)
            {
                Node node = nodelist.item(j);
                if(node.hasChildNodes())
                {
                    String name = node.getNodeName();
                    String value = node.getFirstChild().getNodeValue();
                    // The id is compared as its decimal string, so text "7" matches antenna id 7
                    // but "07" does not. Because this is an else-if, a node with the id name but a
                    // different value is still checked against the second name and value pair.
                    if(STRINGS[0].equalsIgnoreCase(name) && value.equalsIgnoreCase(String.valueOf(antenna.getId())))
                        antennaMatched = true;
                    else
                    if(STRINGS[4].equalsIgnoreCase(name) && STRINGS[3].equalsIgnoreCase(value))
                        tiltChanged = true;
                }
            }
            // only a notification about this antenna with the expected state releases the waiting thread
            if(!antennaMatched || !tiltChanged)
                return;
            // The ten-second pause runs before waiting is cleared and notify is called. All of it
            // happens while holding the antenna's monitor, which notify requires, so any other
            // code synchronizing on this AntennaConfig is held off for that time.
            synchronized(antenna)
            {
                try
                {
                    Logger.getLogger(getClass()).debug(STRINGS[2]);
                    TimeUnit.MILLISECONDS.sleep(10000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    // An interrupt cuts the pause short but is only logged; waiting is still
                    // cleared and notify is still sent.
                    AppLog.logError(STRINGS[1], interruptedexception);
                }
                SetTiltRangeSingle.this.waiting = false;
                // Wakes at most one thread waiting on this AntennaConfig object. A thread waiting
                // on some other object, such as the worker thread applyTiltRange waits on, is not
                // woken by this.
                antenna.notify();
            }
        }

        /**
         * Runs once when the class loads, so all five entries exist before any listener method
         * reads STRINGS.
         */
        static 
        {
            // decodes the obfuscated string table
            String as[] = new String[5];
            String s = "@\007qS>O\010LR";
            int k = 0;
            int i = -1;
            decode:
            while(true)
            {
                char ac[] = s.toCharArray();
                for(int i1 = 0; i1 < ac.length; i1++)
                {
                    int j2;
                    // The key cycles with the character's position: positions 0, 5 and 10 use the
                    // first value, positions 1 and 6 the second, and so on. XOR with the same key
                    // undoes the step, so an entry is changed by encoding the new text with the
                    // same cycle.
                    switch(i1 % 5)
                    {
                    case 0:
                        j2 = 33;
                        break;

                    case 1:
                        j2 = 105;
                        break;

                    case 2:
                        j2 = 5;
                        break;

                    case 3:
                        j2 = 54;
                        break;

                    default:
                        j2 = 80;
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ j2);
                }

                String s1 = (new String(ac)).intern();
                // i acts as a small state machine starting at -1, so the default branch stores
                // index 0 first. Each later case stores the current result, selects the next index
                // and input, and case 3 publishes the array once index 4 is filled.
                switch(i)
                {
                case 0:
                    as[k] = s1;
                    k = 2;
                    s = "";
                    i = 1;
                    break;

                case 1:
                    as[k] = s1;
                    k = 3;
                    s = "B\006hF<D\035`R";
                    i = 2;
                    break;

                case 2:
                    as[k] = s1;
                    k = 4;
                    s = "R\035dB5";
                    i = 3;
                    break;

                case 3:
                    as[k] = s1;
                    STRINGS = as;
                    break decode;

                default:
                    as[k] = s1;
                    k = 1;
                    s = "";
                    i = 0;
                    break;
                }
            }
        }

        /**
         * One instance is created per applyTiltRange call, for the antenna being changed.
         */
        private TiltStateListener(AntennaConfig antennaconfig)
        {
            antenna = antennaconfig;
        }
    }

    /**
     * Completion callback handed to SetTiltRangeThread. Both outcomes clear waiting, but only
     * onFailed changes the result applyTiltRange returns.
     */
    private final class TiltListener extends AntennaEventListener
    {

        private final AntennaConfig antenna;
        /**
         * Four strings: 0 and 1 frame the failure log, and 2 and 3 frame the completion log. Each
         * log is built as prefix, antenna name, separator and then station name.
         */
        private static final String STRINGS[];

        public void onCompleted()
        {
            AppLog.logDebug((new StringBuilder(String.valueOf(STRINGS[2]))).append(SetTiltRangeSingle.this.getAntennaName(antenna)).append(STRINGS[3]).append(SetTiltRangeSingle.this.btsName).toString());
            // Notifies waiters on this listener object while holding its monitor, as notify
            // requires. applyTiltRange itself waits on the worker thread, not on this listener.
            synchronized(this)
            {
                SetTiltRangeSingle.this.waiting = false;
                notify();
            }
        }

        public void onFailed(int i)
        {
            AppLog.logError((new StringBuilder(String.valueOf(STRINGS[0]))).append(SetTiltRangeSingle.this.getAntennaName(antenna)).append(STRINGS[1]).append(SetTiltRangeSingle.this.btsName).toString());
            synchronized(this)
            {
                // Clearing succeeded is what makes applyTiltRange return false. applyTiltRange
                // sets it true before starting the thread and reads it only after the thread has
                // ended.
                SetTiltRangeSingle.this.succeeded = false;
                SetTiltRangeSingle.this.waiting = false;
                notify();
            }
        }

        /**
         * Uses the same scheme as the other listener's table, with its own five key values and
         * four entries. Case 2 publishes the array after index 3 is stored.
         */
        static 
        {
            // decodes the obfuscated string table
            String as[] = new String[4];
            String s = "";
            int k = 0;
            int i = -1;
            decode:
            while(true)
            {
                char ac[] = s.toCharArray();
                for(int i1 = 0; i1 < ac.length; i1++)
                {
                    int j2;
                    switch(i1 % 5)
                    {
                    case 0:
                        j2 = 111;
                        break;

                    case 1:
                        j2 = 22;
                        break;

                    case 2:
                        j2 = 92;
                        break;

                    case 3:
                        j2 = 53;
                        break;

                    default:
                        j2 = 124;
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ j2);
                }

                String s1 = (new String(ac)).intern();
                switch(i)
                {
                case 0:
                    as[k] = s1;
                    k = 2;
                    s = "";
                    i = 1;
                    break;

                case 1:
                    as[k] = s1;
                    k = 3;
                    s = "";
                    i = 2;
                    break;

                case 2:
                    as[k] = s1;
                    STRINGS = as;
                    break decode;

                default:
                    as[k] = s1;
                    k = 1;
                    s = "";
                    i = 0;
                    break;
                }
            }
        }

        private TiltListener(AntennaConfig antennaconfig)
        {
            antenna = antennaconfig;
        }
    }


    /**
     * Reset to true for each antenna by applyTiltRange and cleared only by TiltListener.onFailed;
     * its value is what applyTiltRange returns.
     */
    boolean succeeded;
    /**
     * Set true before each antenna's change starts and cleared by either listener when it finishes
     * or gives up.
     */
    boolean waiting;
    /**
     * Rebuilt on every execute run with the current connection, and later passed to
     * downloadConfigurationFile.
     */
    ScenarioRunner scenario;
    /**
     * 24 entries built by the static initializer at the end of the class. Log text, feedback text,
     * configuration keys, the expected antenna type and the tool name all come from here.
     */
    private static final String STRINGS[];

    public SetTiltRangeSingle()
    {
    }

    /**
     * Parse problems return status 3 before any connection is made. With a logged-in connection,
     * the status is first taken from the configuration and may then be overridden: 96 when there
     * is no configuration, 95 when no antenna was attempted, 94 when not every read range was
     * applied, or the status of a failed DeltaScfTask. Without a login, a connection error is
     * reported instead.
     */
    @Override
    public OperationResult execute(ClientSettings clientsettings, SoftwareEntry softwareentry, ConfigSource configsource)
    {
        initialize(configsource);
        // The SoftwareEntry's version and path are what connect later receives as user and
        // password.
        String user = softwareentry.getVersion();
        String password = softwareentry.getPath();
        Map map = getConnectionOptions(configsource);
        FeedbackResult feedbackresult = new FeedbackResult(btsName);
        List<TiltRange> list;
        try
        {
            // parseTiltRanges throws on a non-numeric id or tilt, which is caught here. It returns
            // null on missing or mismatched lists. Both cases give status 3, but with different
            // feedback text.
            list = parseTiltRanges(configsource);
        }
        catch(Exception exception)
        {
            AppLog.logError(STRINGS[1]);
            feedbackresult.setVisible(false);
            feedbackresult.setFeedbackText(STRINGS[12]);
            feedbackresult.setStatusCode(3);
            return feedbackresult;
        }
        if(list == null)
        {
            feedbackresult.setVisible(false);
            feedbackresult.setFeedbackText(STRINGS[8]);
            feedbackresult.setStatusCode(3);
            return feedbackresult;
        }
        // Records whether this call created the connection, and is passed to closeConnection
        // below.
        boolean openedHere = false;
        if(clientsettings == null)
        {
            clientsettings = connect(btsName, user, password, map);
            openedHere = true;
        }
        if(clientsettings.isLogging())
        {
            MasterConnection masterconnection = clientsettings.getConnection();
            BtsConfiguration btsconfiguration = clientsettings.getCoreConfig();
            // A freshly loaded configuration is stored on the ClientSettings, so a later run
            // sharing those settings finds it already set.
            if(btsconfiguration == null)
            {
                btsconfiguration = loadConfiguration(clientsettings);
                clientsettings.setCoreConfig(btsconfiguration);
            }
            feedbackresult.setStatusCode(getStatusCode(btsconfiguration));
            if(btsconfiguration == null)
            {
                AppLog.logError((new StringBuilder(String.valueOf(STRINGS[10]))).append(btsName).toString());
                feedbackresult.setVisible(false);
                feedbackresult.setFeedbackText(STRINGS[9]);
                feedbackresult.setStatusCode(96);
            } else
            {
                // One runner per execute run, tied to this connection, is kept for the
                // configuration download after all ranges are applied.
                scenario = new ScenarioRunner(masterconnection);
                int read = 0;
                int applied = 0;
                int attempted = 0;
                // Every range counts as read; it is skipped with a log entry if its antenna is not
                // found or the antenna's type differs, ignoring case, from the expected one.
                // Antennas are changed strictly in list order, since applyTiltRange blocks until
                // its worker thread ends.
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    TiltRange tiltrange = (TiltRange)iterator.next();
                    read++;
                    AntennaConfig antennaconfig = findAntenna(btsconfiguration, tiltrange);
                    if(antennaconfig == null)
                    {
                        AppLog.logError((new StringBuilder(String.valueOf(STRINGS[13]))).append(tiltrange.getAntennaId()).append(STRINGS[3]).append(btsName).toString());
                        continue;
                    }
                    if(!antennaconfig.getType().equalsIgnoreCase(STRINGS[7]))
                    {
                        AppLog.logError((new StringBuilder(String.valueOf(STRINGS[5]))).append(tiltrange.getAntennaId()).append(STRINGS[0]).append(btsName).toString());
                        continue;
                    }
                    attempted++;
                    if(applyTiltRange(antennaconfig, tiltrange.getMinTilt(), tiltrange.getMaxTilt(), masterconnection))
                        applied++;
                }

                // Example: three ranges, one antenna not found, the other two succeed. That gives
                // read=3, attempted=2 and applied=2, so the second branch reports "2 of 3" with
                // status 94. An empty list gives attempted=0 and status 95.
                if(attempted == 0)
                {
                    AppLog.logError(STRINGS[4]);
                    feedbackresult.setVisible(false);
                    feedbackresult.setFeedbackText(STRINGS[2]);
                    feedbackresult.setStatusCode(95);
                } else
                if(read != applied)
                {
                    feedbackresult.setVisible(false);
                    feedbackresult.setFeedbackText((new StringBuilder(String.valueOf(applied))).append(" of ").append(read).append(STRINGS[14]).toString());
                    feedbackresult.setStatusCode(94);
                } else
                {
                    // Only when every read range was applied, and the handler supports it, is the
                    // configuration file downloaded and run through DeltaScfTask. A non-zero
                    // status from that task replaces both status and text; zero keeps the "n of n"
                    // text.
                    feedbackresult.setFeedbackText((new StringBuilder(String.valueOf(applied))).append(" of ").append(read).append(STRINGS[11]).toString());
                    if(DeltaScfTask.isSupported(clientsettings.getHandler()))
                    {
                        File file = downloadConfigurationFile(clientsettings, scenario);
                        FeedbackResult feedbackresult1 = new DeltaScfTask(clientsettings, file).run(STRINGS[6]);
                        if(feedbackresult1.getStatusCode() != 0)
                        {
                            feedbackresult.setVisible(false);
                            feedbackresult.setStatusCode(feedbackresult1.getStatusCode());
                            feedbackresult.setFeedbackText(feedbackresult1.getFeedbackText());
                        }
                    }
                }
            }
            // Reached after both configuration outcomes, passing along whether this call opened
            // the connection.
            closeConnection(clientsettings, openedHere);
            return feedbackresult;
        }
        // Reached only when the settings report no login. The feedback is filled by
        // setConnectionError, and closeConnection is not called on this path.
        setConnectionError(feedbackresult, clientsettings);
        return feedbackresult;
    }

    /**
     * Example: ids "1,2", min "0,2.5" and max "10,12" give two ranges, (1, 0.0, 10.0) and (2, 2.5,
     * 12.0). Ids take priority when both ids and names are given. Each missing list or unequal
     * count is logged and yields null.
     */
    private List<TiltRange> parseTiltRanges(ConfigSource configsource)
    {
        String antennaIds = configsource.getValue(STRINGS[16]);
        String antennaNames = configsource.getValue(STRINGS[21]);
        String minTilts = configsource.getValue(STRINGS[20]);
        String maxTilts = configsource.getValue(STRINGS[23]);
        if(antennaIds == null && antennaNames == null)
        {
            AppLog.logError(STRINGS[19]);
            return null;
        }
        setUseAntennaIds(antennaIds != null);
        if(minTilts == null)
        {
            AppLog.logError(STRINGS[18]);
            return null;
        }
        if(maxTilts == null)
        {
            AppLog.logError(STRINGS[22]);
            return null;
        }
        // StringTokenizer drops empty tokens, so "1,,2" counts as two entries. A space after a
        // comma stays in the token; Float.valueOf tolerates that, but Integer.valueOf does not.
        StringTokenizer stringtokenizer = new StringTokenizer(useAntennaIds ? antennaIds : antennaNames, ",");
        StringTokenizer stringtokenizer1 = new StringTokenizer(minTilts, ",");
        StringTokenizer stringtokenizer2 = new StringTokenizer(maxTilts, ",");
        // Counts are compared before any token is consumed, so the loop below can take one token
        // from each tokenizer in step without running out.
        if(stringtokenizer.countTokens() != stringtokenizer1.countTokens() || stringtokenizer1.countTokens() != stringtokenizer2.countTokens())
        {
            AppLog.logError(STRINGS[17]);
            return null;
        }
        List<TiltRange> arraylist = new ArrayList<>();
        while(stringtokenizer.hasMoreTokens()) 
        {
            String antenna = stringtokenizer.nextToken();
            // ids must be numeric; a bad value fails the whole parse
            if(useAntennaIds)
                Integer.valueOf(antenna);
            // The antenna is stored as its original text even in id mode; the Integer.valueOf call
            // above only checks it. A bad float throws out of this method as well.
            arraylist.add(new TiltRange(antenna, Float.valueOf(stringtokenizer1.nextToken()).floatValue(), Float.valueOf(stringtokenizer2.nextToken()).floatValue()));
        }
        return arraylist;
    }

    /**
     * Starts one worker thread per antenna and blocks until it has terminated. A finishing Thread
     * notifies waiters on its own object, the mechanism Thread.join relies on. If the thread has
     * already ended before the monitor is taken, isAlive is false and no wait happens.
     */
    private boolean applyTiltRange(AntennaConfig antennaconfig, float minTilt, float maxTilt, MasterConnection masterconnection)
    {
        waiting = true;
        succeeded = true;
        TiltStateListener tiltstatelistener = new TiltStateListener(antennaconfig);
        masterconnection.subscribeNotification(tiltstatelistener);
        TiltListener tiltlistener = new TiltListener(antennaconfig);
        // The worker receives this instance, the completion listener, the antenna and the two tilt
        // values.
        Thread thread = new SetTiltRangeThread(this, tiltlistener, antennaconfig, minTilt, maxTilt);
        thread.start();
        synchronized(thread)
        {
            try
            {
                // Looping on isAlive makes an early wakeup go back to waiting instead of returning
                // before the worker ends.
                while(thread.isAlive())
                    thread.wait();
            }
            catch(Exception exception)
            {
                // interrupted while waiting; the current result is returned
            }
        }
        // The state listener stays subscribed for the whole wait and is removed even when the wait
        // was interrupted. In that case succeeded is returned as it stands at that moment.
        masterconnection.unsubscribeNotification(tiltstatelistener);
        return succeeded;
    }

    @Override
    protected String getToolName()
    {
        // The tool name is entry 15 of the class table.
        return STRINGS[15];
    }

    /**
     * Uses the same XOR scheme with this class's own key cycle. The default branch stores index 0,
     * and case 22 stores index 23 before publishing the array. Entries 11 and 14 are encoded from
     * identical input, so they hold equal strings.
     */
    static 
    {
        // decodes the obfuscated string table
        String as[] = new String[24];
        String s = "";
        int k = 0;
        int i = -1;
        decode:
        while(true) 
        {
            char ac[] = s.toCharArray();
            for(int i1 = 0; i1 < ac.length; i1++)
            {
                int j2;
                switch(i1 % 5)
                {
                case 0:
                    j2 = 80;
                    break;

                case 1:
                    j2 = 49;
                    break;

                case 2:
                    j2 = 19;
                    break;

                case 3:
                    j2 = 33;
                    break;

                default:
                    j2 = 118;
                    break;
                }
                ac[i1] = (char)(ac[i1] ^ j2);
            }

            String s1 = (new String(ac)).intern();
            switch(i)
            {
            case 0:
                as[k] = s1;
                k = 2;
                s = ">^3@\030$T}O\027pE|\001\0029]g";
                i = 1;
                break;

            case 1:
                as[k] = s1;
                k = 3;
                s = "";
                i = 2;
                break;

            case 2:
                as[k] = s1;
                k = 4;
                s = "";
                i = 3;
                break;

            case 3:
                as[k] = s1;
                k = 5;
                s = "";
                i = 4;
                break;

            case 4:
                as[k] = s1;
                k = 6;
                s = "$X\177U$1_tD25]g@";
                i = 5;
                break;

            case 5:
                as[k] = s1;
                k = 7;
                s = "\002tG";
                i = 6;
                break;

            case 6:
                as[k] = s1;
                k = 8;
                s = "=X`R\037>V3N\006$X|O\005";
                i = 7;
                break;

            case 7:
                as[k] = s1;
                k = 9;
                s = ">^3B\031>WzF\003\"PgH\031>";
                i = 8;
                break;

            case 8:
                as[k] = s1;
                k = 10;
                s = "";
                i = 9;
                break;

            case 9:
                as[k] = s1;
                k = 11;
                s = "pP}U\023>_r\001\0041_tD\005pBvU";
                i = 10;
                break;

            case 10:
                as[k] = s1;
                k = 12;
                s = "2Pw\001\031 EzN\030#";
                i = 11;
                break;

            case 11:
                as[k] = s1;
                k = 13;
                s = "";
                i = 12;
                break;

            case 12:
                as[k] = s1;
                k = 14;
                s = "pP}U\023>_r\001\0041_tD\005pBvU";
                i = 13;
                break;

            case 13:
                as[k] = s1;
                k = 15;
                s = "";
                i = 14;
                break;

            case 14:
                as[k] = s1;
                k = 16;
                s = "1_gD\030>PZE\005";
                i = 15;
                break;

            case 15:
                as[k] = s1;
                k = 17;
                s = "";
                i = 16;
                break;

            case 16:
                as[k] = s1;
                k = 18;
                s = "";
                i = 17;
                break;

            case 17:
                as[k] = s1;
                k = 19;
                s = "";
                i = 18;
                break;

            case 18:
                as[k] = s1;
                k = 20;
                s = "=X}u\037<E`";
                i = 19;
                break;

            case 19:
                as[k] = s1;
                k = 21;
                s = "1_gD\030>P]@\0335B";
                i = 20;
                break;

            case 20:
                as[k] = s1;
                k = 22;
                s = "";
                i = 21;
                break;

            case 21:
                as[k] = s1;
                k = 23;
                s = "=Pku\037<E`";
                i = 22;
                break;

            case 22:
                as[k] = s1;
                STRINGS = as;
                break decode;

            default:
                as[k] = s1;
                k = 1;
                s = "";
                i = 0;
                break;
            }
        }
    }
}
