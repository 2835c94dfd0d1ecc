/*
 * Stand-in for the Poseidon report sink: where a TemplateWriter writes a report document.
 */
package com.nokia.em.poseidon.util.helper;

import java.io.OutputStream;
import java.io.PrintWriter;

public interface ReportSink {

    void open(OutputStream out, String docTitle);

    PrintWriter getWriter();

    String getTitle();
}
