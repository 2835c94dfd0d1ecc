package com.nokia.em.bts.coreasset.application;

import static com.nokia.em.bts.coreasset.application.StandIn.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IPTestTest {

    @AfterEach
    void removeTheRequestWritten() throws Exception {
        Files.deleteIfExists(Paths.get("ipTestRequest.xml"));
    }

    @Test
    void aPassingTestReportsPassedWithTheSwVersion(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.53");

        StandIn run = StandIn.runIn(dir, "-op", "ipTest", "-ne", "127.0.0.53", "-pw", "admin:secret",
                "-serialNumber", "SN123", "-port", "5001");

        assertTrue(run.hasRow("127\\.0\\.0\\.53", "connected", "passed \\(FL18_2\\.1\\)"), run.report);
        assertEquals(0, run.status);
        assertEquals(Arrays.asList("ip test serialNumber=SN123 port=5001"), StandIn.log(dir, "127.0.0.53"));
    }

    @Test
    void failedSilentAndBadlyAskedTestsGiveTheirCodes(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.54", "127.0.0.55", "127.0.0.56");
        String[] test = {"-op", "ipTest", "-pw", "admin:secret", "-timeout", "300", "-serialNumber", "SN1", "-ne"};

        StandIn second = StandIn.runIn(dir, with(test, "127.0.0.54"));
        StandIn first = StandIn.runIn(dir, with(test, "127.0.0.55"));

        assertEquals(90, second.status);
        assertTrue(second.hasRow("127\\.0\\.0\\.54", "connected", "failed in the second segment"), second.report);
        assertEquals(89, first.status);
        assertTrue(first.hasRow("127\\.0\\.0\\.55", "connected", "no route to host"), first.report);
        assertEquals(8, StandIn.runIn(dir, with(test, "127.0.0.56")).status);
        assertEquals(3, StandIn.runIn(dir, with(test, "127.0.0.54", "-port", "x1")).status);
        assertEquals(3, StandIn.runIn(dir, "-op", "ipTest", "-ne", "127.0.0.54", "-pw", "admin:secret").status);
    }
}
