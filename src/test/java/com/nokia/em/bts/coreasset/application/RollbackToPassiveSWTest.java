package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RollbackToPassiveSWTest {

    @Test
    void swapsTheSwOfOneBtsAndReportsTheRefusalOfTheOther(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.20", "127.0.0.21");

        StandIn run = StandIn.runIn(dir, "-op", "rollbackToPassiveSW", "-ne", "127.0.0.20", "127.0.0.21",
                "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.20", "rolled back"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.21", "17", "127\\.0\\.0\\.21: refused, active SW C3"), run.report);
        assertEquals(17, run.status);
        assertEquals(List.of("rollback to B2"), StandIn.log(dir, "127.0.0.20"));
        List<String> bts = Files.readAllLines(dir.resolve("127.0.0.20.properties"));
        assertTrue(bts.contains("property.activeSW=B2") && bts.contains("property.passiveSW=A1"), bts.toString());
        String[] lines = run.report.trim().split("\\R");
        String summary = lines[lines.length - 1];
        assertTrue(summary.equals("127.0.0.20: active SW B2, passive SW A1")
                || summary.equals("127.0.0.21: refused, active SW C3"), summary);
        assertTrue(lines[2].startsWith(summary.substring(0, summary.indexOf(':'))), run.report);
    }

    @Test
    void aBtsThatRestartsAfterTheRollbackIsRolledBackOnce(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.runIn(StandIn.copy(dir, "127.0.0.22"), "-op", "rollbackToPassiveSW", "-ne", "127.0.0.22",
                "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.22", "rolled back"), run.report);
        assertEquals(0, run.status);
        assertTrue(run.report.trim().endsWith("127.0.0.22: no configuration"), run.report);
        assertEquals(List.of("rollback to B2"), StandIn.log(dir, "127.0.0.22"));
    }

    @Test
    void aBtsWithoutConfigurationIsNotExecuted() throws Exception {
        StandIn run = StandIn.run("-op", "rollbackToPassiveSW", "-ne", "127.0.0.72", "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.72", "not executed"), run.report);
        assertEquals(70, run.status);
        assertTrue(run.report.trim().endsWith("127.0.0.72: no configuration"), run.report);
    }
}
