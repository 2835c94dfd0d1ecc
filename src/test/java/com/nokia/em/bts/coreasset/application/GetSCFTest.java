package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetSCFTest {

    @Test
    void writesTheScfOfEachBtsNamedAfterItsAddress(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "getSCF", "-ne", "127.0.0.1", "127.0.0.2", "127.0.0.4", "-pw", "admin:secret",
                "-outputDir", dir.toString());

        RamlField north = new RamlDocument(dir.resolve("127.0.0.1_scf.xml").toFile()).getChildren().get(0);
        assertEquals("north", north.getAttribute("btsName").getValue());
        RamlListNode<?> plmns = (RamlListNode<?>) north.getChildren("LNBTS").get(0).getNode("plmnList");
        assertEquals("244", plmns.getItems().get(0).getAttribute("mcc").getValue());
        RamlField south = new RamlDocument(dir.resolve("127.0.0.2_scf.xml").toFile()).getChildren().get(0);
        assertEquals("south", south.getAttribute("btsName").getValue());

        assertFalse(new File(dir.toFile(), "127.0.0.4_scf.xml").exists());
        assertTrue(run.hasRow("127\\.0\\.0\\.4", "connected", "failed \\(53\\)"), run.report);
        assertEquals(53, run.status);
    }
}
