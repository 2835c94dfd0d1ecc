/*
 * Stand-in for the Poseidon report template: writes the start of an HTML report (its title and style sheet) and its
 * end into a ReportSink; the sink flushes and closes.
 */
package com.nokia.em.poseidon.util.helper;

public class TemplateWriter {

    private final ReportSink sink;

    public TemplateWriter(ReportSink sink) {
        this.sink = sink;
    }

    public void writeHeader(String css) {
        String title = sink.getTitle() == null ? "" : sink.getTitle().replace("&", "&amp;").replace("<", "&lt;");
        sink.getWriter().println("<!DOCTYPE html>");
        sink.getWriter().println("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title>");
        sink.getWriter().println("<style>" + (css == null ? "" : css) + "</style></head><body>");
    }

    public void writeFooter() {
        sink.getWriter().println("</body></html>");
    }
}
