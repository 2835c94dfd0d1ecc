package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class Set802XParamTest {

    private static final String CONFIG = Paths.get("src/test/resources/bts/dot1x.xml").toAbsolutePath().toString();

    @Test
    void appliesTheFileByScenarioOnType37AndByRequestOtherwise(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.60", "127.0.0.61");

        StandIn run = StandIn.runIn(dir, "-op", "set802XParam", "-ne", "127.0.0.60", "127.0.0.61", "-pw", "admin:secret",
                "-configFile", CONFIG);

        assertTrue(run.hasRow("127\\.0\\.0\\.60", "connected", "done"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.61", "connected", "done"), run.report);
        assertEquals(0, run.status);
        for (String address : Arrays.asList("127.0.0.60", "127.0.0.61")) {
            Properties bts = StandIn.properties(dir, address);
            assertEquals("eapTls", bts.getProperty("dot1x.authenticationMode"));
            assertEquals("3", bts.getProperty("dot1x.maxAuthAttempts"));
            assertEquals("3600", bts.getProperty("dot1x.reauthPeriod"));
            assertEquals(Arrays.asList("802.1X 3 parameters"), StandIn.log(dir, address));
        }
    }

    @Test
    @Timeout(60)
    void unsupportedTypeRefusalScenarioErrorAndMissingOption(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.61", "127.0.0.62", "127.0.0.63", "127.0.0.64");

        StandIn run = StandIn.runIn(dir, "-op", "set802XParam", "-ne", "127.0.0.62", "127.0.0.63", "127.0.0.64",
                "-pw", "admin:secret", "-configFile", CONFIG);
        StandIn missing = StandIn.runIn(dir, "-op", "set802XParam", "-ne", "127.0.0.61", "-pw", "admin:secret");
        StandIn unreadable = StandIn.runIn(dir, "-op", "set802XParam", "-ne", "127.0.0.61", "-pw", "admin:secret",
                "-configFile", dir.resolve("nosuch.xml").toString());

        assertTrue(run.hasRow("127\\.0\\.0\\.62", "connected", "failed \\(170\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.63", "connected", "failed \\(166\\)"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.64", "connected", "failed \\(166\\)"), run.report);
        assertEquals(3, missing.status);
        assertTrue(unreadable.hasRow("127\\.0\\.0\\.61", "connected", "failed \\(166\\)"), unreadable.report);
        assertTrue(Files.notExists(dir.resolve("127.0.0.61.log")));
    }
}
