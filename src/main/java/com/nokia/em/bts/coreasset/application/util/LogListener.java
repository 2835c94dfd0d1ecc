package com.nokia.em.bts.coreasset.application.util;

import java.io.PrintStream;

/**
 * Log sink that shows the application's log messages to the user.
 */
public class LogListener {

    private final PrintStream out;
    private final boolean trace;

    /**
     * @param out where the messages go, the standard error stream when null
     * @param trace whether trace messages are shown too
     */
    public LogListener(PrintStream out, boolean trace) {
        this.out = out == null ? System.err : out;
        this.trace = trace;
    }

    public void error(String msg) {
        out.println(msg);
    }

    public void warn(String msg) {
        out.println(msg);
    }

    public void debug(String msg) {
        out.println(msg);
    }

    public void trace(String msg) {
        if (trace) {
            out.println(msg);
        }
    }
}
