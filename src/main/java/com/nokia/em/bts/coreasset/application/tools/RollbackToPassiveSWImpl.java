/*
 * Collects the feedback results of a rollback operation and turns them into a three-column text
 * table, a one-line summary and fixed title, description and category texts. Results arrive
 * through addResult(OperationResult), which casts each to FeedbackResult and keeps them in arrival
 * order; createTool supplies the RollbackToPassiveSWSingle worker. buildReport writes the headers
 * first and then one row per stored result, while getSummary reads only the first stored result.
 * Every displayed text comes from STRINGS, which is filled once when the class loads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RollbackToPassiveSWImpl extends ToolImpl
{

    public RollbackToPassiveSWImpl(String s)
    {
        super(s);
        // Starts empty, so getSummary returns its default text until a result is added.
        results = new ArrayList<>();
    }

    @Override
    public String getTitle()
    {
        return STRINGS[0];
    }

    @Override
    public String getDescription()
    {
        return STRINGS[1];
    }

    @Override
    public String getCategory()
    {
        return STRINGS[6];
    }

    @Override
    public String buildReport()
    {
        Table table = new Table();
        addHeaders(table);
        addResults(table);
        return table.toString();
    }

    private void addHeaders(Table table)
    {
        // Headers go in the order STRINGS[8], STRINGS[9], STRINGS[7]; the rows built by addResult
        // fill their cells in that same order.
        table.addColumn(new String[] {
            STRINGS[8]
        });
        table.addColumn(new String[] {
            STRINGS[9]
        });
        table.addColumn(new String[] {
            STRINGS[7]
        });
    }

    private void addResults(Table table)
    {
        // The loop uses flag1 to switch between checking for another element and adding one. With
        // resultCode 0 the check comes first, so each stored result is added once, in order, and
        // an empty list adds no rows.
        boolean flag = OperationResult.resultCode == 0;
        Iterator iterator = results.iterator();
        boolean flag1 = flag;
        while(true)
        {
            if(flag1)
            {
                if(!iterator.hasNext())
                    return;
                flag1 = false;
                continue;
            }
            addResult(table, (FeedbackResult)iterator.next());
            flag1 = true;
        }
    }

    private void addResult(Table table, FeedbackResult feedbackresult)
    {
        // Each row starts with the detail text, and resultCode decides which cells follow. With
        // resultCode 0 the row ends at the first case that applies: [detail, info, message] when
        // there are details, otherwise [detail, STRINGS[3]] when the result was not executed,
        // otherwise [detail, STRINGS[4]] on success or [detail, STRINGS[5]] on failure.
        boolean flag = OperationResult.resultCode == 0;
        List list = new ArrayList<>();
        list.add(feedbackresult.getDetail());
        if(feedbackresult.hasDetails())
        {
            addResultFields(list, feedbackresult);
            if(flag)
            {
                table.appendRow(list);
                return;
            }
        }
        // With a nonzero resultCode the earlier cases do not end the row, so their cells pile up;
        // a successful result then gets STRINGS[5] after STRINGS[4] as well.
        if(!feedbackresult.isExecuted())
        {
            list.add(STRINGS[3]);
            if(flag)
            {
                table.appendRow(list);
                return;
            }
        }
        if(feedbackresult.isSuccessful())
        {
            list.add(STRINGS[4]);
            if(!flag)
                list.add(STRINGS[5]);
        } else
        {
            list.add(STRINGS[5]);
        }
        table.appendRow(list);
    }

    /**
     * Adds the two cells that follow the detail, result info first and then the message.
     */
    private void addResultFields(List<String> list, FeedbackResult feedbackresult)
    {
        list.add(feedbackresult.getResultInfo());
        list.add(feedbackresult.getMessage());
    }

    @Override
    public String getSummary()
    {
        // Only the first result's message is reported, even when more results are stored.
        if(results.size() > 0)
            return results.get(0).getMessage();
        else
            return STRINGS[2];
    }

    @Override
    protected ToolBase createTool()
    {
        return new RollbackToPassiveSWSingle();
    }

    @Override
    protected void addResult(OperationResult operationresult)
    {
        // The cast assumes every result passed in is a FeedbackResult; any other type throws
        // ClassCastException here.
        results.add((FeedbackResult)operationresult);
    }

    private List<FeedbackResult> results;
    protected static final String toolName;
    private static final String STRINGS[];

    static 
    {
        toolName = decode("");
        // The getters and the report code pick texts by these fixed indexes, so entries must keep
        // their positions.
        String encoded[] = {
            "", "", "", "\\C_r\033JIH'\012WH", "@CG>\033V\014I3\035Y", "TMB>\033V", "", "\177IX!\037UI", "pxx", "`IX'\022F"
        };
        String decoded[] = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        STRINGS = decoded;
    }

    // Each character is XORed with a repeating five-value key; the first character is always processed.
    private static String decode(String text)
    {
        char chars[] = text.toCharArray();
        int pos = 0;
        while(pos < chars.length)
        {
            int key;
            // The key index is pos % 5. For example, position 7 uses the case 2 key, and position
            // 10 starts the cycle again at case 0.
            switch(pos % 5)
            {
            case 0:
                key = 50;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 126;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        // Interning makes equal decoded texts share one instance.
        return (new String(chars)).intern();
    }
}
