package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetTiltTest {

    private static Path site(Path dir, String... addresses) throws Exception {
        Files.copy(Paths.get("src/test/resources/bts/scf-70.xml"), dir.resolve("scf-70.xml"));
        return StandIn.copy(dir, addresses);
    }

    private static String scfValue(Path dir, String distName, String parameter) throws Exception {
        for (RamlField field : new RamlDocument(dir.resolve("scf-70.xml").toFile()).getObjects()) {
            if (field.getDistName().equals(distName)) {
                return field.getAttribute(parameter).getValue();
            }
        }
        return null;
    }

    @Test
    void tiltsAntennasByIdAndByNameAndSendsTheirDelta(@TempDir Path dir) throws Exception {
        site(dir, "127.0.0.70");

        StandIn byId = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.70", "-pw", "admin:secret",
                "-antennaIds", "1,2", "-tilts", "5.5,6.0");
        StandIn byName = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.70", "-pw", "admin:secret",
                "-antennaNames", "west", "-tilts", "3.0");

        assertTrue(byId.hasRow("127\\.0\\.0\\.70", "connected", "2 of 2 antennas tilted"), byId.report);
        assertTrue(byName.hasRow("127\\.0\\.0\\.70", "connected", "1 of 1 antennas tilted"), byName.report);
        assertEquals(0, byId.status + byName.status);
        assertEquals(Arrays.asList("tilt 1 5.5", "tilt 2 6.0", "delta tiltDelta MRBTS-1/RETU-1 MRBTS-1/RETU-2",
                "tilt 3 3.0", "delta tiltDelta MRBTS-1/RETU-3"), StandIn.log(dir, "127.0.0.70"));
        assertEquals("6.0", scfValue(dir, "MRBTS-1/RETU-2", "tilt"));
        assertEquals("3.0", scfValue(dir, "MRBTS-1/RETU-3", "tilt"));
    }

    @Test
    void theRangeToolChangesTheRange(@TempDir Path dir) throws Exception {
        site(dir, "127.0.0.70");

        StandIn run = StandIn.runIn(dir, "-op", "setTiltRange", "-ne", "127.0.0.70", "-pw", "admin:secret",
                "-antennaIds", "3", "-minTilts", "-1.5", "-maxTilts", "9.0");

        assertTrue(run.hasRow("127\\.0\\.0\\.70", "connected", "1 of 1 antenna ranges set"), run.report);
        assertEquals("-1.5", scfValue(dir, "MRBTS-1/RETU-3", "minTilt"));
        assertEquals("9.0", scfValue(dir, "MRBTS-1/RETU-3", "maxTilt"));
    }

    @Test
    void theMechanicalTiltToolPrintsItsTable(@TempDir Path dir) throws Exception {
        site(dir, "127.0.0.70");

        StandIn run = StandIn.runIn(dir, "-op", "setMechanicalTilt", "-ne", "127.0.0.70", "127.0.0.79",
                "-pw", "admin:secret", "-antennaIds", "1", "-tilts", "8.0");

        assertTrue(run.hasRow("BTS", "Result", "Details"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.70", "done"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.79", "no connection"), run.report);
        assertEquals("8.0", scfValue(dir, "MRBTS-1/RETU-1", "tilt"));
        StandIn unreached = StandIn.runIn(dir, "-op", "setMechanicalTilt", "-ne", "127.0.0.79",
                "-pw", "admin:secret", "-antennaIds", "1", "-tilts", "8.0");
        assertTrue(unreached.report.trim().endsWith("no connection"), unreached.report);
    }

    @Test
    void refusedUnknownAndOtherAntennasAndAnUnreadableBtsFail(@TempDir Path dir) throws Exception {
        site(dir, "127.0.0.70", "127.0.0.72");

        StandIn some = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.70", "-pw", "admin:secret",
                "-antennaIds", "2,4,9", "-tilts", "11.0,1.0,1.0");
        StandIn none = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.70", "-pw", "admin:secret",
                "-antennaIds", "4,9", "-tilts", "1.0,1.0");
        StandIn unreadable = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.72", "-pw", "admin:secret",
                "-antennaIds", "1", "-tilts", "1.0");

        assertTrue(some.hasRow("127\\.0\\.0\\.70", "connected", "0 of 3 antennas tilted"), some.report);
        assertTrue(none.hasRow("127\\.0\\.0\\.70", "connected", "no antenna to tilt"), none.report);
        assertTrue(unreadable.hasRow("127\\.0\\.0\\.72", "connected", "no configuration"), unreadable.report);
        assertEquals(Arrays.asList(94, 95, 96), Arrays.asList(some.status, none.status, unreadable.status));
        assertEquals("2.0", scfValue(dir, "MRBTS-1/RETU-2", "tilt"));
        assertTrue(Files.notExists(dir.resolve("127.0.0.70.log")));
    }
}
