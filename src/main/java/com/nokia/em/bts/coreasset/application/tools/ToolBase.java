package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.ConvertException;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte.LTEFactory;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsModel;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * One operation on one BTS: connect and log in, read its configuration, act, close.
 * Instances are pooled by their ToolImpl and reused for other BTSs.
 */
public abstract class ToolBase {

    // counters shared with the parsers and the synchronizers
    public static int counter;
    public static int countingMode;

    /** The name of the site configuration file on the BTS. */
    private static final String SCF_FILE = "SCF.xml";

    /** The BTS being worked on. */
    protected String btsName;

    /** How long to wait for the BTS, in milliseconds (option -timeout). */
    protected int timeout = 120000;

    protected String fileSeparator = File.separator;

    ConfigurationManager configurationManager;

    // a new instance is in use by the thread that created it
    private boolean inUse = true;

    /**
     * Runs the operation on one BTS.
     *
     * @param settings the open session, or null to connect to the entry's BTS here
     */
    public abstract OperationResult execute(ClientSettings settings, SoftwareEntry entry, ConfigSource source);

    protected abstract String getToolName();

    /** Clears what one run left behind; called before every reuse. */
    protected void reset() {
    }

    boolean isInUse() {
        return inUse;
    }

    void setInUse(boolean inUse) {
        this.inUse = inUse;
        if (inUse) {
            reset();
        }
    }

    void setBtsName(String name) {
        btsName = name;
    }

    void clearBtsName() {
        btsName = null;
    }

    /** Reads the options common to every tool. */
    protected void initialize(ConfigSource source) {
        if (source.contains("timeout")) {
            timeout = Integer.parseInt(source.getValue("timeout"));
        }
        ftpUser = source.getValue("ftpUser");
        ftpPassword = source.getValue("ftpPassword");
        verbose = source.contains("verbose");
        keepFiles = source.contains("keepFiles");
        outputDirectory = source.contains("outputDir") ? source.getValue("outputDir") : ".";
    }

    /** The options handed to the login. */
    protected Map<String, String> getConnectionOptions(ConfigSource source) {
        return source.getOptions();
    }

    /**
     * Connects to the BTS and logs in. The settings are logging when it succeeded; otherwise they tell
     * why not: debug when another session holds the BTS, autoStart when the login was refused,
     * neither when the BTS did not answer.
     */
    protected ClientSettings connect(String address, String user, String password, Map<String, String> options) {
        final ClientSettings settings = new ClientSettings();
        settings.setAddress(address);
        settings.setOptions(options);
        settings.setLogging(false);
        settings.setAutoStart(false);
        try {
            MasterConnection connection = new MasterConnection(address);
            settings.setConnection(connection);
            AuthenticationListener listener = new AuthenticationListener() {
                public void onAuthenticated() {
                    loggedIn(settings, true, false);
                }

                public void onRefused(boolean inUse) {
                    loggedIn(settings, false, inUse);
                }
            };
            synchronized (settings) {
                new LoginThread(new AuthenticationManager(connection), settings, user, false, listener, address,
                        options, password, null, null).start();
                settings.wait(timeout);
            }
            if (!settings.isLogging()) {
                connection.disconnect();
            }
        } catch (IOException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            AppLog.logError(address + ": " + e.getMessage());
        }
        return settings;
    }

    private static void loggedIn(ClientSettings settings, boolean logged, boolean inUse) {
        synchronized (settings) {
            settings.setLogging(logged);
            settings.setDebug(inUse);
            settings.setAutoStart(!logged && !inUse);
            settings.notifyAll();
        }
    }

    /** Reads the BTS's configuration; null when it cannot be read. */
    protected BtsConfiguration loadConfiguration(ClientSettings settings) {
        BtsConfiguration[] site = new BtsConfiguration[1];
        configurationManager = new ConfigurationManager(settings.getConnection());
        synchronized (configurationManager) {
            configurationManager.addSiteListener(new SiteReadyListener(this, site));
            try {
                configurationManager.wait(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settings.setCoreConfig(site[0]);
        settings.setHandler(site[0] == null ? null : new BtsModel(site[0]));
        return site[0];
    }

    /** 0 for a usable configuration, 70 when none could be read. */
    protected int getStatusCode(BtsConfiguration configuration) {
        return configuration == null ? 70 : 0;
    }

    /** Whether the configuration can be worked on. */
    protected boolean isValid(BtsConfiguration configuration) {
        return configuration != null;
    }

    /** Hands the result of the operation to the BTS. */
    protected void sendFailureReport(ClientSettings settings, OperationResult result) {
        settings.getConnection().sendReport(result.getDetail() + " " + result.getStatusCode());
    }

    /** Fetches the site configuration file from the BTS; null when it could not be had. */
    protected File downloadConfigurationFile(ClientSettings settings, ScenarioRunner runner) {
        File[] files = new File[1];
        FileReceiveListener listener = new FileReceiveListener(this, files, settings.getAddress());
        synchronized (listener) {
            runner.prepareFileFetch(SCF_FILE, listener).start();
            try {
                listener.wait(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return files[0];
    }

    /** Converts a file with the stylesheet xsl when one is set, else reads it as RAML and writes it anew, to a temporary file. */
    protected File convertFile(File file) {
        if (xsl != null) {
            return transform(file);
        }
        try {
            File converted = File.createTempFile("raml", ".xml");
            new RamlDocument(file).write(converted);
            return converted;
        } catch (IOException e) {
            AppLog.logError(file + ": " + e.getMessage());
            return null;
        }
    }

    protected void writeOutput(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            AppLog.logError(to + ": " + e.getMessage());
        }
    }

    /** Closes the session if this tool opened it. */
    protected void closeConnection(ClientSettings settings, boolean openedHere) {
        if (openedHere && settings != null && settings.getConnection() != null) {
            settings.getConnection().disconnect();
            settings.setLogging(false);
        }
    }

    /** Fills the result of a BTS that could not be logged in to. */
    protected void setConnectionError(OperationResult result, ClientSettings settings) {
        result.setSuccessful(false);
        result.setDetail(settings.getAddress());
        result.setWarned(settings.isDebug());
        result.setRetryable(!settings.isAutoStart());
        result.setStatusCode(settings.isDebug() ? 5 : settings.isAutoStart() ? 4 : 6);
    }

    /** The SW version of the BTS, for its result; null without a configuration. */
    protected String describeConfiguration(BtsConfiguration configuration) {
        return configuration == null ? null : configuration.getProperty("activeSW");
    }

    /** Waits up to the timeout for the BTS's warnings to clear; status 8 when some are left. */
    protected void resolveWarnings(ClientSettings settings, OperationResult result) {
        long end = System.currentTimeMillis() + timeout;
        while (!settings.getConnection().getWarnings().isEmpty()) {
            if (System.currentTimeMillis() >= end) {
                result.setStatusCode(8);
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The stylesheet that converts a fetched file, and the document handed to it as its parameter xml. */
    protected String xml;
    protected String xsl;

    /** The login of the BTS's FTP server (options -ftpUser, -ftpPassword). */
    protected String ftpUser;
    protected String ftpPassword;

    /** The port of the BTSs' FTP servers (system property ftp.port). */
    protected int ftpPort = Integer.getInteger("ftp.port", 21);

    /** Set when an FTP download took longer than the timeout and was aborted. */
    boolean ftpAborted;

    private ScenarioRunner scenarioRunner;
    private String sessionAddress;

    /** The option xml, or "" when it is not given. */
    protected String getXml(ConfigSource source) {
        return TextUtils.orDefault(source.getValue("xml"), "");
    }

    /** The option xsl, or "" when it is not given. */
    protected String getXsl(ConfigSource source) {
        return TextUtils.orDefault(source.getValue("xsl"), "");
    }

    protected void setScenarioRunner(ScenarioRunner scenarioRunner) {
        this.scenarioRunner = scenarioRunner;
    }

    /** Opens this tool's service session to the host's port; true when it was open already. */
    protected boolean openSession(String host, int port) {
        String address = host + ":" + port;
        boolean open = address.equals(sessionAddress);
        sessionAddress = address;
        return open;
    }

    /** Readies the session for a transfer. */
    protected void prepareSession() {
        ftpAborted = false;
    }

    protected void closeSession() {
        sessionAddress = null;
    }

    /**
     * Downloads a file from the FTP server the client is logged in to, in an FTPFileThread that the timer task
     * FtpAbortTask aborts after the timeout; null when it could not be had.
     */
    protected File downloadFile(FtpClient client, String ip, String ftpAddress, String type, String path) {
        FTPFileThread thread = new FtpFetchThread(this, this, client, ftpAddress, type, path);
        Timer timer = new Timer(true);
        synchronized (thread) {
            thread.start();
            timer.schedule(new FtpAbortTask(this, ftpAddress, client, thread), timeout);
            try {
                thread.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        timer.cancel();
        if (ftpAborted || thread.getResult() == null) {
            AppLog.logError(ip + ": " + path + " not fetched from " + ftpAddress);
            return null;
        }
        return thread.getResult();
    }

    File ftpFetch(FtpClient client, String ftmAddress, String fileType, String path) {
        try {
            File local = File.createTempFile(fileType, null);
            local.deleteOnExit();
            client.get(path, local);
            return local;
        } catch (IOException | FtpException e) {
            AppLog.logError(ftmAddress + ": " + e.getMessage());
            return null;
        }
    }

    /** Converts a file with the stylesheet xsl (a file, or a resource of the program). */
    private File transform(File file) {
        try (InputStream style = new File(xsl).isFile() ? new FileInputStream(xsl) : getClass().getResourceAsStream("/" + xsl)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(style));
            transformer.setParameter("xml", xml);
            File converted = File.createTempFile("converted", ".xml");
            transformer.transform(new StreamSource(file), new StreamResult(converted));
            return converted;
        } catch (IOException | TransformerException e) {
            AppLog.logError(xsl + ": " + e.getMessage());
            return null;
        }
    }

    /** A download run in its own thread; its result is the local file, or null. */
    abstract class FTPFileThread extends Thread {

        private File result;

        protected void setResult(File result) {
            this.result = result;
        }

        File getResult() {
            return result;
        }
    }

    /**
     * Reads a RAML file, converts it by the LTE SCFD scripts at {@code scfdScripts} (a folder of scfd*.txt files,
     * or one file) and writes it to a temporary file; as {@link #convertFile(File)} when scfdScripts is null.
     */
    protected File convertFile(File file, String scfdScripts) {
        if (scfdScripts == null) {
            return convertFile(file);
        }
        try {
            RamlDocument document = new RamlDocument(file);
            new LTEFactory(scfdScripts, false).convert(document);
            File converted = File.createTempFile("raml", ".xml");
            document.write(converted);
            return converted;
        } catch (IOException | ConvertException e) {
            AppLog.logError(scfdScripts + ": " + e.getMessage() + (e.getCause() == null ? "" : ": " + e.getCause()));
            return null;
        }
    }

    /** Options -verbose (more in the log) and -keepFiles (keep the files fetched from the BTS). */
    protected boolean verbose;
    protected boolean keepFiles;

    private String outputDirectory = ".";

    /** The session the tool works in, from prepareSession until cleanUp. */
    private ClientSettings preparedSession;

    /** The folder of the files a tool writes (option -outputDir, else the current one), without a separator. */
    protected String getOutputDirectory() {
        return outputDirectory;
    }

    /** Marks the session as started: the tool works in it until cleanUp. */
    protected void prepareSession(ClientSettings settings) {
        preparedSession = settings;
        settings.setStarted(true);
    }

    /** Ends the work in the session prepared by prepareSession. */
    protected void cleanUp() {
        if (preparedSession != null) {
            preparedSession.setStarted(false);
            preparedSession = null;
        }
    }

    /** Called when the user aborts the operation. */
    protected void onAbort() {
    }

    /**
     * Logs in to the BTS; when the BTS asks to confirm the take-over of another session,
     * LoginRestarter logs in again.
     */
    class LoginThread extends Thread {

        private final AuthenticationManager authenticationManager;
        private final ClientSettings settings;
        private final String username;
        private final boolean forceOverwrite;
        private final AuthenticationListener listener;
        private final String btsAddress;
        private final Map credentials;
        private final String password;
        private final ConnectionInfoListener infoListener;
        private final Iterator iterator;

        LoginThread(AuthenticationManager authenticationManager, ClientSettings settings, String username,
                boolean forceOverwrite, AuthenticationListener listener, String btsAddress, Map credentials,
                String password, ConnectionInfoListener infoListener, Iterator iterator) {
            this.authenticationManager = authenticationManager;
            this.settings = settings;
            this.username = username;
            this.forceOverwrite = forceOverwrite;
            this.listener = listener;
            this.btsAddress = btsAddress;
            this.credentials = credentials;
            this.password = password;
            this.infoListener = infoListener;
            this.iterator = iterator;
        }

        @Override
        public void run() {
            authenticationManager.login(username, password, forceOverwrite, listener,
                    new LoginRestarter(ToolBase.this, authenticationManager, settings, username, listener, btsAddress,
                            credentials, password, infoListener, iterator));
        }
    }
}
