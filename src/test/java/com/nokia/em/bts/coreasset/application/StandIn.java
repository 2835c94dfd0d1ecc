package com.nokia.em.bts.coreasset.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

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

    /** Copies the files of these stand-in BTSs to a folder of their own, where their logs go. */
    static Path copy(Path folder, String... addresses) throws IOException {
        for (String address : addresses) {
            Files.copy(Paths.get("src/test/resources/bts", address + ".properties"), folder.resolve(address + ".properties"));
        }
        return folder;
    }

    /** What the stand-in BTS logged, one event a line. */
    static List<String> log(Path folder, String address) throws IOException {
        return Files.readAllLines(folder.resolve(address + ".log"));
    }

    static StandIn runIn(Path folder, String... args) throws IOException {
        return runIn(folder.toString(), args);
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
