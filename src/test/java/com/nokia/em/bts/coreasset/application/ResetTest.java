package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResetTest {

    @Test
    void resetsEachBtsAtTheSiteLevel(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.1", "127.0.0.2");

        StandIn run = StandIn.runIn(dir, "-op", "reset", "-ne", "127.0.0.1", "127.0.0.2", "-pw", "admin:secret",
                "-resetCoverage", "site", "-failureReport");

        assertTrue(run.hasRow("127\\.0\\.0\\.1", "connected", "done"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.2", "connected", "done"), run.report);
        assertEquals(0, run.status);
        assertEquals(Arrays.asList("reset site", "report 127.0.0.1 0"), StandIn.log(dir, "127.0.0.1"));
    }

    @Test
    void rejectedSilentAndUnreadableBtssFail(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.8", "127.0.0.10", "127.0.0.7");

        StandIn run = StandIn.runIn(dir, "-op", "reset", "-ne", "127.0.0.8", "127.0.0.10", "127.0.0.7",
                "-pw", "admin:secret", "-timeout", "300");

        assertTrue(run.hasRow("127\\.0\\.0\\.8", "connected", "failed \\(69\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.10", "connected", "failed \\(8\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.7", ".*", "failed \\(70\\)"), run.report);
        assertTrue(run.status != 0);
    }

    @Test
    void directModeSendsBothRequestsToTheUnit(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.1", "127.0.0.8");

        StandIn run = StandIn.runIn(dir, "-op", "reset", "-ne", "127.0.0.1", "127.0.0.8", "-pw", "admin:secret", "-direct");

        assertTrue(run.hasRow("127\\.0\\.0\\.1", "connected", "done"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.8", "connected", "failed \\(69\\)"), run.report);
        assertEquals(Arrays.asList("request 12 unit 3", "request 13 unit 3"), StandIn.log(dir, "127.0.0.1"));
    }

    @Test
    void theBtsLevelIsTheDefaultAndCheckRunsInsteadOfReset(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.1", "127.0.0.2");

        StandIn.runIn(dir, "-op", "reset", "-ne", "127.0.0.1", "-pw", "admin:secret");
        StandIn.runIn(dir, "-op", "reset", "-ne", "127.0.0.2", "-pw", "admin:secret", "-check", "-fullReset");

        assertEquals(Arrays.asList("reset bts"), StandIn.log(dir, "127.0.0.1"));
        assertEquals(Arrays.asList("check site"), StandIn.log(dir, "127.0.0.2"));
    }
}
