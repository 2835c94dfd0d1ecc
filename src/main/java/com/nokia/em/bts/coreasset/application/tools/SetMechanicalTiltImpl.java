/*
 * Gathers FeedbackResult entries from tool runs and renders them as a three-column text table,
 * with a summary taken from the first result. addResult casts each OperationResult to
 * FeedbackResult, so callers must pass that type. createTool supplies a new SetTiltSingle for each
 * run. Title, id, description, column headers and status texts all come from the strings table
 * filled in the static initializer.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetMechanicalTiltImpl extends ToolImpl {

    private static final String[] strings;
    private static final String displayName;
    /**
     * Results kept in arrival order; buildReport and getSummary both read this list.
     */
    private List<FeedbackResult> results = new ArrayList<>();
	
    public SetMechanicalTiltImpl(String name) {
        super(name);
    }

    @Override
    public String getTitle() {
        return strings[9];
    }

    @Override
    public String getId() {
        return strings[6];
    }

    @Override
    public String getDescription() {
        return strings[8];
    }
    
    @Override
    protected void addResult(OperationResult res) {
        // Passing anything other than a FeedbackResult fails here with a ClassCastException.
        results.add((FeedbackResult) res);
    }
    
    @Override
    public String buildReport() {
        Table report = new Table();
        // The header columns are added before any result rows are appended.
        addHeader(report); 
        appendResults(report);
        return report.toString();
    }
    
    private void addHeader(Table report) {
        report.addColumn(new String[]{strings[5]});
        report.addColumn(new String[]{strings[3]});
        report.addColumn(new String[]{strings[4]});
    }

    private void appendResults(Table report) {
        Iterator<FeedbackResult> iter = results.iterator();
        while(iter.hasNext()) {
            FeedbackResult result = iter.next();
            appendResult(report, result);
        }
    }
    
    private void appendResult(Table report, FeedbackResult result) {
        // Each row starts with the detail text; a result with details adds two cells, any other
        // result adds one status cell.
        List<String> rows = new ArrayList<>();
        rows.add(result.getDetail());
        // Details take precedence, so a result with details is never checked for execution or
        // failure.
        if(result.hasDetails()) {
            addResultDetails(rows, result);
        } else if (!result.isExecuted()) {
            // An unexecuted result uses the same text that getSummary falls back to when feedback
            // text is missing.
            rows.add(strings[1]);
            report.appendRow(rows);
            return;
        } else {
            //check if failure or not
            if(result.isFailure()) {
                rows.add(strings[0]);
            } else {
                rows.add(strings[2]);
            }
        }
        report.appendRow(rows);
    }
    
    private void addResultDetails(List<String> rows, FeedbackResult result) {
        rows.add(result.getResultInfo());
        rows.add(result.getFeedbackText());
    }
    
    @Override
    public String getSummary() {
        // Only the first result counts: its feedback text is used, strings[1] stands in when it is
        // null, and an empty list returns strings[7].
        if(results.size() > 0) {
            String text = results.get(0).getFeedbackText();
            return text != null ? text : strings[1];
        }
        return strings[7];
    }

    @Override
    protected ToolBase createTool() {
        // A fresh SetTiltSingle is created on each call.
        return new SetTiltSingle();
    }
    
    static {
        displayName = decode("");
        // Entries are read by index in the getters and report methods, so their order must be
        // kept.
        strings = new String[]{
                decode("u8x?pw"),
                decode("}610z}7t0az6\177"),
                decode("w6\1776"),
                decode("A<b&yg"),
                decode("W<e2|\177*"),
                decode("Q\015B"),
                decode(""),
                decode("}61!p`,}'"),
                decode(""),
                decode("")};
    }

    // XOR cipher with a five-character repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Same position-modulo-5 scheme as the decode in Set802XParamSingle, but with
            // different key values, so the two methods cannot decode each other's strings.
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
