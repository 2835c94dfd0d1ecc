package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.application.util.TextUtils;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.rp.master.filetransfer.TransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.TransferListener;
import com.nokia.em.poseidon.util.ConfigSource;

import java.io.File;
import java.util.Collections;

/**
 * Fetches the files named by the option files from a BTS into the output directory, each as ADDRESS_NAME.
 */
public class FilesFetcher extends ToolBase
{
    /** Hears of each commissioning file that the BTS has transferred. */
    static class CommissioningFileTransferListener implements TransferListener
    {
        public void transferred(String fileId, long bytes)
        {
            AppLog.logDebug(fileId + ": " + bytes);
        }
    }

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
        FileFetchingResults result = new FileFetchingResults(cs.getAddress());
        if (cs.isLogging()) {
            result.setMessage(strings[2]);
            String outputLocation = getOutputDirectory() + fileSeparator;
            for (String name : source.getValues(strings[0])) {
                File file = fetchFile(cs, name);
                if (file != null) {
                    writeOutput(file, new File(outputLocation + TextUtils.normalize(cs.getAddress()) + strings[3] + name));
                    file.delete();
                }
                result.addFile(name, file != null);
            }
            closeConnection(cs, disconnect);
        } else {
            setConnectionError(result, cs);
        }
        return result;
    }

    /** Fetches one file of the BTS as a commissioning file; null when the BTS has none of that name. */
    private File fetchFile(ClientSettings cs, String name)
    {
        File[] files = new File[1];
        TransferInfo info = ScenarioRunner.createTransferInfo();
        info.setFileId(name);
        new CommissioningFileFetcher(this, cs.getConnection(), files, new CommissioningFileTransferListener(), cs.getAddress())
                .fetchFiles(Collections.singletonList(info));
        return files[0];
    }

    @Override
    protected String getToolName()
    {
        return strings[4];
    }

    private static final String[] strings = new String[5];

    static
    {
        strings[0] = decode("On4vM");
        strings[2] = decode("Jh6}[Js=w");
        strings[3] = decode("v");
        strings[4] = decode("Jh4\177[Js\036zRLt");
    }

    // Reverses the XOR masking of an embedded string constant
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] ^= new char[] {41, 7, 88, 19, 62}[i % 5];
        }
        return new String(chars).intern();
    }
}
