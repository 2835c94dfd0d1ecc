package com.nokia.em.bts.coreasset.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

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

    /** What the stand-in BTS holds now: its file, with what the program changed. */
    static Properties properties(Path folder, String address) throws IOException {
        Properties bts = new Properties();
        try (Reader reader = Files.newBufferedReader(folder.resolve(address + ".properties"))) {
            bts.load(reader);
        }
        return bts;
    }

    static StandIn runIn(Path folder, String... args) throws IOException {
        return runIn(folder.toString(), args);
    }

    /** Runs the program in another thread, for a test that talks to it while it runs. */
    static CompletableFuture<StandIn> runInBackground(Path folder, String... args) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return runIn(folder, args);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A local port that no one listens on. */
    static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** The arguments, then more. */
    static String[] with(String[] first, String... more) {
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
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
