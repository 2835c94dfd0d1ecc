package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollectFilesTest {

    @Test
    void writesTheFoundFilesAndMarksTheMissingOne(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "collectFiles", "-ne", "127.0.0.30", "127.0.0.31", "-pw", "admin:secret",
                "-files", "SCF.xml", "syslog.txt", "runtime.txt", "-outputDir", dir.toString());

        assertTrue(run.hasRow("BTS", "Connection", "SCF\\.xml", "syslog\\.txt", "runtime\\.txt"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.30", "connected", "found", "found", "found"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.31", "connected", "found", "found", "missing"), run.report);
        assertTrue(run.report.matches("(?s).*\\R[23] of 3 files found\\R"), run.report);
        assertEquals(11, run.status);
        assertEquals("boot south\n", Files.readString(dir.resolve("127.0.0.31_syslog.txt")));
        assertEquals("uptime 42\n", Files.readString(dir.resolve("127.0.0.30_runtime.txt")));
        assertFalse(Files.exists(dir.resolve("127.0.0.31_runtime.txt")));
    }
}
