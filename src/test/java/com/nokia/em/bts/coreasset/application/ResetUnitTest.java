package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResetUnitTest {

    @Test
    void blocksAllWorkingUnitsThenUnblocksThem(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.21");

        StandIn run = StandIn.runIn(dir, "-op", "resetUnit", "-ne", "127.0.0.21", "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.21", "2 of 2 units reset", "done"), run.report);
        assertTrue(run.report.trim().endsWith("reset done"), run.report);
        assertEquals(0, run.status);
        List<String> log = StandIn.log(dir, "127.0.0.21");
        assertEquals(Set.of("block FSMF", "block FRHA"), Set.copyOf(log.subList(0, 2)));
        assertEquals(Set.of("unblock FSMF", "unblock FRHA"), Set.copyOf(log.subList(2, 4)));
    }

    @Test
    void aUnitThatRejectsTheBlockIsNotReset(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.20");

        StandIn run = StandIn.runIn(dir, "-op", "resetUnit", "-ne", "127.0.0.20", "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.20", "1 of 2 units reset, not FRGT", "failed"), run.report);
        assertTrue(run.report.trim().endsWith("reset failed"), run.report);
        assertEquals(69, run.status);
        List<String> log = StandIn.log(dir, "127.0.0.20");
        assertEquals("block FSMF", log.get(0));
        assertEquals(Set.of("unblock FSMF", "unblock FXEB"), Set.copyOf(log.subList(1, 3)));
        Properties bts = StandIn.properties(dir, "127.0.0.20");
        for (String unit : List.of("FSMF", "FRGT", "FXEB")) {
            assertEquals("57", bts.getProperty("unit." + unit + ".state"), unit);
        }
    }
}
