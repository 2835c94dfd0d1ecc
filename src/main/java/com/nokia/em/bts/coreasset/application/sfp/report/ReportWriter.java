package com.nokia.em.bts.coreasset.application.sfp.report;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import com.nokia.em.poseidon.util.helper.ReportSink;
import com.nokia.em.poseidon.util.helper.TemplateWriter;

/**
 * Writes the report by interfacing with {@link TemplateWriter}
 * for a given output stream
 */
public class ReportWriter implements ReportSink {
    private PrintWriter writer;
    private TemplateWriter formatter;
    private String title;

    /**
     * Writes the report with the provided style sheet and body of the page.
     * 
     * @param out the report output stream
     * @param css the style sheet
     * @param title the page title
     * @param body the report body
     */
    public void writeReport(final OutputStream out, final String css, final String title, final String body) {
        if (out != null) {
            open(out, title);
            formatter = new TemplateWriter(this);
            formatter.writeHeader(css);
            writer.print(body);
            formatter.writeFooter();
            writer.flush();
            writer.close();
        }
    }

    /**
     * Opens report output stream
     * @param out the report output stream
     * @param docTitle the document title
     */
    @Override
    public void open(final OutputStream out, final String docTitle) {
        writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        title = docTitle;
    }

    /**
     * Returns a {@link PrintWriter} writer
     */
    @Override
    public PrintWriter getWriter() {
        return writer;
    }

    /**
     * returns document title
     */
    @Override
    public String getTitle() {
        return title;
    }
}
