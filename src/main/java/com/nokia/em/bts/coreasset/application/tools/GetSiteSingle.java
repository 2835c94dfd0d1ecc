/*
 * Checks that a site connection is logging and returns a GetSiteResult holding the site entry and
 * its configuration. The configuration is loaded only when none is cached, and no files are
 * transferred. The connection is closed through closeConnection on success, while the error path
 * only records the connection error.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ClientSettings;
import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.poseidon.util.ConfigSource;

/**
 * Get Site tool.
 */
public class GetSiteSingle extends ToolBase
{

    @Override
    public OperationResult execute(ClientSettings settings, SoftwareEntry sw, ConfigSource source)
    {
        initialize(source);
        ClientSettings cs = settings;
        GetSiteResult result = new GetSiteResult();
        boolean disconnect = false;
        if (cs == null) {
            cs = connect(sw.getName(), sw.getVersion(), sw.getPath(), getConnectionOptions(source));
            disconnect = true;
        }
        if (cs.isLogging()) {
            BtsConfiguration config = cs.getCoreConfig();
            if (config == null) {
                config = loadConfiguration(cs);
            }
            result.setSite(sw);
            result.setConfiguration(config);
            result.setStatusCode(getStatusCode(config));
            // The address stored here is not what getDetail reports, because GetSiteResult
            // overrides getDetail to return the site's name.
            result.setDetail(cs.getAddress());
            closeConnection(cs, disconnect);
        } else {
            setConnectionError(result, cs);
            // The site is set on the error path too, so getDetail can still return the site name
            // instead of failing on a null site.
            result.setSite(sw);
        }
        return result;
    }

    @Override
    protected String getToolName()
    {
        return title;
    }


    public GetSiteSingle()
    {
        super();
    }

    private static final String title;
    
    static {
        title = decode("");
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
                    key = 76;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
