/*
 * Downloads one file from a single site over FTP, converts it, and writes the result to a file
 * named after the site's address. The method either reuses the caller's connection or opens its
 * own. It then requires the connection to be logging, loads the site configuration if none is
 * cached, and opens a session on port 22 before logging into FTP. The downloaded file goes through
 * convertFile and writeOutput. When no file comes back the result is hidden and given status 56,
 * and the string constants used throughout come from the static table built once by decode.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;

public class GetRawAlarmsSingle extends ToolBase
{
    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry sw, ConfigSource source)
    {
        // With no settings supplied the tool connects by itself, and the disconnect flag passed to
        // closeConnection records that this call made the connection.
        initialize(source);
        ClientSettings cs = settings;
        boolean disconnect = false;
        if (cs == null) {
            cs = connect(sw.getName(), sw.getVersion(), sw.getPath(), getConnectionOptions(source));
            disconnect = true;
        }
        ScenarioRunner scenarioRunner;
        OperationResult result = new OperationResult();
        String ip = cs.getAddress();
        xml = getXml(source);
        xsl = getXsl(source);
        // If either the xml or the xsl setting is empty, both are replaced by the built-in pair,
        // so one configured value is never mixed with one default.
        if ((xml.length() == 0) || (xsl.length() == 0)) {
            xml = strings[5];
            xsl = strings[1];
        }
        // Only a logging connection gets any work done; otherwise setConnectionError alone fills
        // the result, and the FTP and session steps are skipped.
        if (cs.isLogging()) {
            BtsConfiguration config = cs.getCoreConfig();
            if (config == null) {
                config = loadConfiguration(cs);
            }
            result.setStatusCode(getStatusCode(config));
            result.setDetail(ip);
            String ftpAddress = ip;
            // The FTP host is the configuration's own IP address when it is usable, and the
            // connection address otherwise.
            if ((config != null) && TextUtils.isUsable(config.getIpAddress())) {
                ftpAddress = config.getIpAddress();
            }
            scenarioRunner = new ScenarioRunner(cs.getConnection());
            setScenarioRunner(scenarioRunner);
            // The session is closed afterwards only if openSession reports it was not already
            // open, so a session owned by the caller stays open.
            boolean alreadyOpen = openSession(ip, 22);
            prepareSession();
            FtpClient ftpUtils = new FtpClient();
            try {
                ftpUtils.connect(ftpAddress, ftpPort);
                ftpUtils.login(ftpUser, ftpPassword);
            } catch (Throwable t) {
                AppLog.logError(ftpAddress + ": " + t.getMessage());
                // fall back to the site's own address
                if (!ip.equalsIgnoreCase(ftpAddress)) {
                    try {
                        ftpUtils.connect(ip, ftpPort);
                        ftpUtils.login(ftpUser, ftpPassword);
                    } catch (Throwable fallback) {
                        AppLog.logError(ip + ": " + fallback.getMessage());
                    }
                }
            }
            File tableFile = downloadFile(ftpUtils, ip, ftpAddress, strings[0], strings[7]);
            if (!alreadyOpen) {
                closeSession();
            }
            // Errors while disconnecting are ignored, so a failed FTP teardown does not stop the
            // conversion of a file that was already downloaded.
            try {
                ftpUtils.disconnect();
            } catch (Exception ignore) {
            }

            File xmlFile = tableFile == null ? null : convertFile(tableFile);
            if (xmlFile != null) {
                // With a directory value, the output goes to that directory plus separator,
                // normalized address and one suffix; without it, the file is written relative to
                // the working directory under another suffix constant.
                if (source.getValue(strings[3]) != null) {
                    File outputFile = new File(source.getValue(strings[3]) + fileSeparator
                            + TextUtils.normalize(ip) + strings[4]);
                    writeOutput(xmlFile, outputFile);
                } else {
                    File outputFile = new File(TextUtils.normalize(ip) + strings[2]);
                    writeOutput(xmlFile, outputFile);
                }
                xmlFile.deleteOnExit();
            } else {
                result.setVisible(false);
                result.setStatusCode(56);
            }
            closeConnection(cs, disconnect);
        } else {
            setConnectionError(result, cs);
        }
        return result;
    }

    @Override
    protected String getToolName()
    {
        return strings[8];
    }


    public GetRawAlarmsSingle()
    {
        super();
    }

    private static final String strings[] = new String[9];
    private static final String reservedKey;
    private static final String extraKey;
    private static final String spareKey;


    static
    {
        reservedKey = decode("");
        spareKey = decode("");
        extraKey = decode("");

        strings[0] = decode("'r7\002}5");
        strings[1] = decode("4\177!1|'l;\003>>m:");
        strings[2] = decode("\031\177:\021b+mx\010}*");
        strings[3] = decode(")k\"\000e2Z?\002");
        strings[4] = decode("\031\177:\021b+mx\010}*");
        strings[5] = decode("4\177!1|'l;\003>>s:");
        strings[6] = decode("");
        strings[7] = decode("'r7\002}\022\1774\034uhf;\034");
        strings[8] = decode("");
    }

    // Reverses the XOR masking of an embedded string constant
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
