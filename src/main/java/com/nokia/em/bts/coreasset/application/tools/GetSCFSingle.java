/*
 * Fetches a site's configuration file through a ScenarioRunner on the tool's connection, converts
 * it with an extra option, and writes it to a file named after the site address. It follows the
 * same connect, logging check, configuration load and closeConnection sequence as the other
 * single-site tools. When the download or the conversion yields no file, the result is hidden and
 * given status 53.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;

/**
 * Get Site Configuration File tool.
 */
public class GetSCFSingle extends ToolBase
{

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry sw, ConfigSource source)
    {
        initialize(source);
        ClientSettings cs = settings;
        boolean disconnect = false;
        if (cs == null) {
            cs = connect(sw.getName(), sw.getVersion(), sw.getPath(), getConnectionOptions(source));
            disconnect = true;
        }
        OperationResult result = new OperationResult();
        ScenarioRunner scenarioRunner;
        if (cs.isLogging()) {
            BtsConfiguration config = cs.getCoreConfig();
            if (config == null) {
                config = loadConfiguration(cs);
            }
            result.setStatusCode(getStatusCode(config));
            result.setDetail(cs.getAddress());
            scenarioRunner = new ScenarioRunner(cs.getConnection());
            File scfFile = downloadConfigurationFile(cs, scenarioRunner);
            // Conversion runs only if a file was downloaded, and it receives the "scfd" setting,
            // which is null when that key is unset.
            File convertedFile = scfFile == null ? null : convertFile(scfFile, source.getValue("scfd"));
            if (convertedFile != null) {
                // When the location is set, a separator is appended, giving location + separator +
                // normalized address + suffix; when it is unset, the prefix is empty and the file
                // lands in the working directory.
                String outputLocation = source.getValue(strings[1]);
                if(outputLocation == null)
                {
                    outputLocation = "";
                }
                else
                {
                    outputLocation += fileSeparator;
                }
                writeOutput(convertedFile, new File(outputLocation + TextUtils.normalize(cs.getAddress()) + strings[0]));
                // The converted intermediate file is only scheduled for deletion when the JVM
                // exits, after its content has been written to the output file.
                convertedFile.deleteOnExit();
            } else {
                result.setVisible(false);
                result.setStatusCode(53);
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
        return strings[2];
    }


    public GetSCFSingle()
    {
        super();
    }

    private static final String strings[] = new String[3];
    private static final String reservedKey;
    
    static {
        reservedKey = decode("");

        strings[0] = decode("HY[x5oGT");
        strings[1] = decode("x_LnncnQl");
        strings[2] = decode("");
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
                    key = 23;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
