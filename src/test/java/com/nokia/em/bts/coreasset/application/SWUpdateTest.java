package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.application.util.SwAbortClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SWUpdateTest {

    private static final String PACKAGE = "src/test/resources/bts/LN7.0.mif";

    @Test
    void activatesAPlainOrZippedPackageAndADryRunChangesNothing(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.40");
        Files.copy(dir.resolve("127.0.0.40.properties"), dir.resolve("127.0.0.44.properties"));
        Path zip = dir.resolve("LN7.1.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("BTS/readme.txt"));
            out.putNextEntry(new ZipEntry("BTS/LN7.1.mif"));
            out.write("version=LN7.1\n".getBytes());
        }

        StandIn run = StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "-pw", "admin:secret", "-package", PACKAGE);
        StandIn zipped = StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "127.0.0.44", "-pw", "admin:secret",
                "-package", zip.toString());
        StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "-pw", "admin:secret", "-package", PACKAGE, "-dryRun");

        assertTrue(run.hasRow("127\\.0\\.0\\.40", "connected", "done"), run.report);
        assertEquals(0, run.status);
        assertEquals(0, zipped.status);
        assertEquals(Arrays.asList("activate LN7.1"), StandIn.log(dir, "127.0.0.44"));
        assertEquals(Arrays.asList("activate LN7.0", "activate LN7.1", "dry run LN7.0"), StandIn.log(dir, "127.0.0.40"));
        Properties bts = StandIn.properties(dir, "127.0.0.40");
        assertEquals("LN7.1", bts.getProperty("property.activeSW"));
        assertEquals("LN7.0", bts.getProperty("property.passiveSW"));
        assertFalse(Files.exists(Paths.get("swupdate-package", "127.0.0.40")));
        assertFalse(Files.exists(Paths.get("swupdate-package", "127.0.0.44")));
    }

    @Test
    void noPackageABadArchiveARefusalAndSilenceFail(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.40", "127.0.0.41", "127.0.0.42");
        Files.write(dir.resolve("bad.zip"), "not an archive".getBytes());

        StandIn none = StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "-pw", "admin:secret");
        StandIn bad = StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "-pw", "admin:secret",
                "-package", dir.resolve("bad.zip").toString());
        StandIn run = StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.41", "127.0.0.42", "-pw", "admin:secret",
                "-package", PACKAGE, "-timeout", "300");

        assertEquals(3, none.status);
        assertEquals(16, bad.status);
        assertEquals(2, StandIn.runIn(dir, "-op", "swUpdate", "-ne", "127.0.0.40", "-pw", "admin:secret",
                "-package", dir.resolve("nosuch.mif").toString()).status);
        assertTrue(run.hasRow("127\\.0\\.0\\.41", "connected", "failed \\(21\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.42", ".*", "failed \\(8\\)"), run.report);
        assertFalse(Files.exists(dir.resolve("127.0.0.40.log")));
    }

    @Test
    void swAbortClientStopsARunningUpdateAndPrintsItsEvents(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.43");
        int port = StandIn.freePort();
        CompletableFuture<StandIn> update = StandIn.runInBackground(dir, "-op", "swUpdate", "-ne", "127.0.0.43",
                "-pw", "admin:secret", "-package", PACKAGE, "-abortPort", "" + port);

        ByteArrayOutputStream events = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(events, true));
        try {
            for (long end = System.currentTimeMillis() + 8000; !events.toString().contains("aborted")
                    && System.currentTimeMillis() < end; Thread.sleep(100)) {
                SwAbortClient.main(new String[] {"-port", "" + port});
            }
        } finally {
            System.setErr(err);
        }

        StandIn run = update.get(10, TimeUnit.SECONDS);
        assertTrue(run.hasRow("127\\.0\\.0\\.43", "connected", "failed \\(9\\)"), run.report);
        assertEquals(Arrays.asList("update cancelled"), StandIn.log(dir, "127.0.0.43"));
        assertTrue(events.toString().matches("(?s).*update started 127.0.0.43.*abort requested.*"
                + "update failed 127.0.0.43.*aborted 127.0.0.43.*"), events.toString());
    }
}
