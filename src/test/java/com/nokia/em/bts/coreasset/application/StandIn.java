package com.nokia.em.bts.coreasset.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Runs the program against the stand-in BTSs of src/test/resources/bts, or of another folder.
 */
final class StandIn {

    final int status;
    final String report;

    private StandIn(int status, String report) {
        this.status = status;
        this.report = report;
    }

    static StandIn run(String... args) throws IOException {
        return runIn("src/test/resources/bts", args);
    }

    static StandIn runIn(String folder, String... args) throws IOException {
        System.setProperty("bts.standin.dir", folder);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int status = CoreAssetToolApplication.run(args, new PrintStream(out, true));
        return new StandIn(status, out.toString());
    }

    /** Whether the report has a row of these cells, in order, separated by blanks. */
    boolean hasRow(String... cells) {
        return report.matches("(?s).*(^|\\R)" + String.join(" +", cells) + " *(\\R.*|$)");
    }
}
