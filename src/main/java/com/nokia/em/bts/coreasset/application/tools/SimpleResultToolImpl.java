package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Table;

/**
 * A command whose report is one row a BTS: the BTS, its connection status and the result.
 */
public abstract class SimpleResultToolImpl extends ToolImpl {

    private final Table table = new Table("BTS", "Connection", "Result");
    private int done;

    public SimpleResultToolImpl(String name) {
        super(name);
    }

    protected abstract ToolBase createSingleTool();

    @Override
    protected ToolBase createTool() {
        return createSingleTool();
    }

    @Override
    protected void addResult(OperationResult result) {
        String text = result.getStatusCode() == 0 ? "done" : "failed (" + result.getStatusCode() + ")";
        if (result instanceof FeedbackResult && ((FeedbackResult) result).getFeedbackText() != null) {
            text = ((FeedbackResult) result).getFeedbackText();
        }
        if (result.getMessage() != null) {
            text += " (" + result.getMessage() + ")";
        }
        if (result.getStatusCode() == 0) {
            done++;
        }
        table.addRow(result.getDetail(), statusText(result), text);
    }

    @Override
    public String buildReport() {
        return table.toString();
    }

    @Override
    public String getSummary() {
        return done + " of " + table.maxRowCount() + " done";
    }
}
