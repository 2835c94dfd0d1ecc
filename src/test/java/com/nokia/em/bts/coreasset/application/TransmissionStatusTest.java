package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransmissionStatusTest {

    @Test
    void reportsTheSiteStatusOfEachBts() throws Exception {
        StandIn run = StandIn.run("-op", "transmissionStatus", "-ne", "127.0.0.1", "127.0.0.2", "-pw", "admin:secret");

        assertTrue(run.hasRow("BTS", "Connection", "Site status"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.1", "connected", "active"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.2", "connected", "inactive"), run.report);
        assertEquals(47, run.status);
    }

    @Test
    void connectionFailuresGiveTheirRowsAndStatus(@TempDir Path dir) throws Exception {
        Path ipfile = dir.resolve("btss.txt");
        Files.write(ipfile, Arrays.asList("127.0.0.3 admin:secret", "127.0.0.6", "", "127.0.0.9"));

        StandIn run = StandIn.run("-op", "transmissionStatus", "-ipfile", ipfile.toString(), "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.3", "login refused", "no cell"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.6", "in use", "no cell"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.9", "no connection", "no cell"), run.report);
        assertEquals(46, run.status);
    }

    @Test
    void siteStatusFollowsTheEligibleConfigurationAndType37States() throws Exception {
        StandIn run = StandIn.run("-op", "transmissionStatus", "-ne", "127.0.0.1", "127.0.0.4", "127.0.0.5", "127.0.0.7",
                "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.4", "connected", "active \\(degraded\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.5", "connected", "no cell"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.7", "connected", "no cell"), run.report);
        assertEquals(46, run.status);
    }

    @Test
    void anUnknownToolPrintsTheToolNames() throws Exception {
        StandIn run = StandIn.run("-op", "noSuchTool", "-ne", "127.0.0.1");

        assertTrue(run.report.contains("transmissionStatus"), run.report);
        assertEquals(2, run.status);
    }
}
