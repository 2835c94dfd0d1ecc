/*
 * Defines a tool whose pooled workers are GetSiteSingle instances and whose results are
 * GetSiteResult objects. Each added result becomes a three-column row in a summary table: the
 * result detail, its status text, and a site status derived from its configuration. The report is
 * the table's text, and the summary is the site status of the first row. To derive the site
 * status, the code looks for a named cell among selected antenna configurations and, for
 * configuration type 37, adjusts the text from a configuration property.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.Table;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.Cell;

import java.util.Iterator;

public class TransmissionStatusImpl extends ToolImpl
{

    public TransmissionStatusImpl(String args)
    {
        super(args);
    }

    @Override
    protected ToolBase createTool()
    {
        return new GetSiteSingle();
    }

    @Override
    public String getId()
    {
        return strings[27];
    }

    @Override
    public String getTitle()
    {
        return strings[32];
    }

    @Override
    public String getDescription()
    {
        return strings[24];
    }

    @Override
    public String buildReport()
    {
        return summary.toString();
    }

    @Override
    public String getSummary()
    {
        // An empty table yields a fixed text; otherwise the cell at row 0, column 2 is returned,
        // which is the site-status column of the first result added.
        if(summary.maxRowCount() <= 0)
            return strings[31];
        return summary.cell(0, 2).toString();
    }

    @Override
    protected void addResult(OperationResult result)
    {
        // The cast throws ClassCastException for any other result type. A missing configuration
        // sets status code 46, and the row still gets the site status that siteStatus returns for
        // a null configuration.
        GetSiteResult transmissionStatus = (GetSiteResult)result;
        if(transmissionStatus.getConfiguration() == null)
            result.setStatusCode(46);
        summary.addRow(transmissionStatus.getDetail(), statusText(transmissionStatus), siteStatus(transmissionStatus.getConfiguration()));
        // The site status is computed again here, and the result gets status code 47 when it
        // matches one specific text, ignoring case.
        String msg = siteStatus(transmissionStatus.getConfiguration());
        if(!msg.equalsIgnoreCase(strings[21]))
        {
            AppLog.logDebug(strings[20] + msg + strings[22] + result.getDetail());
        } else
        {
            AppLog.logDebug(strings[23] + result.getDetail());
            result.setStatusCode(47);
        }
    }

    /**
     * The text is chosen in three steps: a fixed text when no cell is found, then active or
     * inactive text from the cell, then for type 37 a property lookup. The first three property
     * matches replace the text and the last three append a suffix to it. A null or unmatched
     * property keeps the active or inactive text, because equals on a literal returns false for
     * null.
     */
    private String siteStatus(BtsConfiguration configuration)
    {
        Cell aCell = findCell(configuration);
        if(aCell == null)
            return strings[18];
        String result;
        if(aCell.isActive())
            result = strings[13];
        else
            result = strings[19];
        if(configuration.getType() != 37)
            return result;
        String status = configuration.getProperty(strings[16]);
        if(strings[4].equals(status))
            result = strings[6];
        else if(strings[12].equals(status))
            result = strings[10];
        else if(strings[14].equals(status))
            result = strings[11];
        else if(strings[9].equals(status))
            result += strings[7];
        else if(strings[15].equals(status))
            result += strings[5];
        else if(strings[17].equals(status))
            result += strings[8];
        return result;
    }

    /**
     * Searches only antenna configurations that pass isEligible or carry one fixed name (ignoring
     * case), and returns the first cell whose name matches a fixed name, ignoring case. A null
     * configuration or no match gives null.
     */
    private Cell findCell(BtsConfiguration configuration)
    {
        if(configuration == null)
            return null;
        Iterator it = configuration.getEquipment().getAntennaConfigs().iterator();
        do
        {
            if(!it.hasNext())
                break;
            AntennaConfig anAntennaConfig = (AntennaConfig)it.next();
            if(!isEligible(anAntennaConfig) && !strings[26].equalsIgnoreCase(anAntennaConfig.getName()))
                continue;
            Iterator it2 = anAntennaConfig.getCells().iterator();
            do
            {
                if(!it2.hasNext())
                    break;
                Cell cell = (Cell)it2.next();
                if(strings[25].equalsIgnoreCase(cell.getName()))
                    return cell;
            } while(true);
        } while(true);
        return null;
    }

    /**
     * The name must match exactly, case included, and the state must differ. A null property value
     * passes the last test, since equalsIgnoreCase returns false for null.
     */
    private boolean isEligible(AntennaConfig newAntennaConfig)
    {
        return newAntennaConfig.getName().equals(strings[3]) && !newAntennaConfig.getState().equals(strings[1]) && !strings[2].equalsIgnoreCase(newAntennaConfig.getProperty(strings[0]));
    }

    static 
    {
        // decoded in this order: tokenThree, tokenTwo, tokenOne, tokenFour, then strings[0] to strings[32]
        String encoded[] = {
            "", "", "", "",
            "\026+[t\"", "\0071Ir%\017=^", "\020([a\"", "\023*S~&\021!", "\0014Up,\006<", "CpIj)\0000H|)\012\"S} J", "\0014Up,\006<", "Cp^v \0219^v#J", "Cp[\177&\0215\023", "\007=]a&\007=^", "\027=Ig.\015?",
            "\0177Yx\"\007", "\027=Ig.\015?", "\002;Nz1\006", "\0177Yx\"\007", "\020!Tp/\0217Tz=\0126]", "\0171Tx\024\0279Nv", "\0024[a*", "\0157\032p\"\0174", "\0126[p3\012._", "", "\0126[p3\012._",
            "", "", "", "\027*[}4\0161I`.\0146", "\007=\\r2\017,", "", " 7T}\"\000,S|)", "01Nvg\020,[g2\020", "!\014i", "\0157\032a\"\020-Vg", ""
        };
        // Uses the same per-character XOR with a five-value cycling key, here with a different key
        // sequence.
        String decoded[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int j = 0;
            while(j < chars.length)
            {
                int key;
                switch(j % 5)
                {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 71;
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
                j++;
            }
            decoded[n] = new String(chars).intern();
        }
        tokenThree = decoded[0];
        tokenTwo = decoded[1];
        tokenOne = decoded[2];
        tokenFour = decoded[3];
        // The first four decoded values fill the tokens, so the encoded array must hold 4 + 33 =
        // 37 entries or the copy throws ArrayIndexOutOfBoundsException.
        String table[] = new String[33];
        for(int n = 0; n < table.length; n++)
            table[n] = decoded[n + 4];
        strings = table;
    }

    /**
     * Safe to read the strings here because static initialization finishes before any instance is
     * built; the header order does not follow the index order.
     */
    private Table summary = new Table(strings[30], strings[28], strings[29]);
    private static final String strings[];
    private static final String tokenOne;
    static final String tokenTwo;
    static final String tokenThree;
    private static final String tokenFour;

}
