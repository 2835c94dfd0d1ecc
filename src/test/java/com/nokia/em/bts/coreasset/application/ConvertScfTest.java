package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertScfTest {

    @Test
    void getScfConvertsTheFetchedScfByTheScriptsOfTheFolder(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "getSCF", "-ne", "127.0.0.80", "-pw", "admin:secret", "-outputDir", dir.toString(),
                "-scfd", "src/test/resources/scfd/scripts");

        assertEquals(0, run.status, run.report);
        RamlField root = new RamlDocument(dir.resolve("127.0.0.80_scf.xml").toFile()).getChildren().get(0);
        assertEquals(1, root.getChildrenById("LNCEL", "5").size());
        assertEquals("5", root.getChildrenById("LNCEL", "1").get(0).getAttribute("phyCellId").getValue());
        assertEquals("FSMF", root.getChildren("LNBTS").get(0).getAttribute("mainUnit").getValue());
        assertEquals("10", root.getChildrenById("LNCEL", "5").get(0).getAttribute("cellId").getValue());
        assertNull(root.getChildrenById("LNCEL", "2").get(0).getAttribute("featureXPar"));
        // the LN9.0 script does not apply to an LN7.0 file
        assertTrue(root.getChildrenById("LNCEL", "9").isEmpty());
    }

    @Test
    void aScriptThatCannotBeRunLeavesNoFile(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("scfd_1.txt"), Arrays.asList("add_clss MRBTS/LNBTS/LNCEL-5"));
        StandIn run = StandIn.run("-op", "getSCF", "-ne", "127.0.0.80", "-pw", "admin:secret", "-outputDir", dir.toString(),
                "-scfd", dir.toString());

        assertTrue(run.hasRow("127\\.0\\.0\\.80", "connected", "failed \\(53\\)"), run.report);
        assertFalse(Files.exists(dir.resolve("127.0.0.80_scf.xml")));
    }
}
