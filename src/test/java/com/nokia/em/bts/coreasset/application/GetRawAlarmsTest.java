package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetRawAlarmsTest {

    private static StandIn run(Path dir, String bts, String ftpPassword, String... more) throws Exception {
        System.setProperty("ftp.port", "2121");
        String[] args = {"-op", "getRawAlarms", "-ne", bts, "-pw", "admin:secret", "-ftpUser", "ftpuser",
                "-ftpPassword", ftpPassword, "-outputDir", dir.toString()};
        return StandIn.run(StandIn.with(args, more));
    }

    @Test
    void writesTheConvertedAlarmFileOfTheBts(@TempDir Path dir) throws Exception {
        StandIn run = run(dir, "127.0.0.32", "ftpsecret");

        assertTrue(run.hasRow("127\\.0\\.0\\.32", "connected", "done"), run.report);
        assertEquals(0, run.status);
        String alarms = Files.readString(dir.resolve("127.0.0.32_alarms.xml"));
        assertTrue(alarms.contains("<alarm id=\"1001\" severity=\"major\" unit=\"BTS-1\">cell down</alarm>"), alarms);
        assertTrue(alarms.contains("<alarm id=\"2002\" severity=\"minor\" unit=\"RF-2\">antenna line fault</alarm>"), alarms);
    }

    @Test
    void aWrongFtpLoginAMissingAlarmFileOrStylesheetGives56(@TempDir Path dir) throws Exception {
        StandIn wrongLogin = run(dir, "127.0.0.32", "wrong");
        StandIn noFile = run(dir, "127.0.0.33", "ftpsecret");
        StandIn noXsl = run(dir, "127.0.0.32", "ftpsecret", "-xsl", "nosuch.xsl", "-xml", "nosuch.xml");

        assertTrue(wrongLogin.hasRow("127\\.0\\.0\\.32", "connected", "failed \\(56\\)"), wrongLogin.report);
        assertEquals(56, wrongLogin.status);
        assertTrue(noFile.hasRow("127\\.0\\.0\\.33", "connected", "failed \\(56\\)"), noFile.report);
        assertEquals(56, noFile.status);
        assertTrue(noXsl.hasRow("127\\.0\\.0\\.32", "connected", "failed \\(56\\)"), noXsl.report);
        assertEquals(0, dir.toFile().list().length);
    }
}
