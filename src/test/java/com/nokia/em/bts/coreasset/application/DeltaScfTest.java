package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.application.raml.frameworks.RamlMerger;
import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfTask;
import com.nokia.em.bts.coreasset.application.util.BtsModel;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeltaScfTest {

    private static Map<String, RamlField> objects(RamlDocument document) {
        Map<String, RamlField> objects = new HashMap<>();
        document.getObjects().forEach(object -> objects.put(object.getDistName(), object));
        return objects;
    }

    @Test
    void theDeltaCarriesTheRuntimeValuesOfTheChangedObjectsOnly(@TempDir Path dir) throws Exception {
        Files.copy(Paths.get("src/test/resources/bts/scf-71.xml"), dir.resolve("scf-71.xml"));
        StandIn.copy(dir, "127.0.0.71");

        StandIn run = StandIn.runIn(dir, "-op", "setTilt", "-ne", "127.0.0.71", "-pw", "admin:secret",
                "-antennaIds", "1", "-tilts", "6.0");

        assertEquals(0, run.status, run.report);
        assertEquals(Arrays.asList("tilt 1 6.0", "delta tiltDelta MRBTS-1/RETU-1 MRBTS-1/RETU-2"),
                StandIn.log(dir, "127.0.0.71"));
        Map<String, RamlField> scf = objects(new RamlDocument(dir.resolve("scf-71.xml").toFile()));
        RamlField first = scf.get("MRBTS-1/RETU-1");
        RamlField second = scf.get("MRBTS-1/RETU-2");
        assertEquals("6.0", first.getAttribute("tilt").getValue());
        assertEquals("RS-1001", first.getAttribute("serialNumber").getValue()); // only in the runtime object
        assertNull(first.getAttribute("hwVersion")); // its rule: only what the SCF has
        assertEquals(2, first.getNode("subunitList").size()); // a list
        assertNull(second.getAttribute("serialNumber")); // only in the SCF
        assertEquals("B1", second.getAttribute("hwVersion").getValue());
    }

    @Test
    void theMergeCreatesUpdatesAndDeletes() {
        RamlDocument original = document("x", "1", "y", "1");
        RamlDocument incoming = document("x", "2", "z", "1");

        RamlMerger.getInstance().merge(original.getChildren().get(0), incoming.getChildren().get(0));

        Map<String, RamlField> delta = objects(original);
        assertEquals("update", delta.get("MRBTS-1/A-x").getAttributeValue("operation"));
        assertEquals(Arrays.asList(new RamlAttribute("x", "2")), delta.get("MRBTS-1/A-x").getAttributes());
        assertEquals("delete", delta.get("MRBTS-1/A-y").getAttributeValue("operation"));
        assertTrue(delta.get("MRBTS-1/A-y").getAttributes().isEmpty());
        assertEquals("1", delta.get("MRBTS-1/A-z").getAttribute("z").getValue());
    }

    /** A root with an object A-NAME of parameter NAME for each name and value. */
    private static RamlDocument document(String... namesAndValues) {
        RamlDocument document = new RamlDocument();
        document.addObject(new RamlField("MRBTS-1", "MRBTS", "1"));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            RamlField object = new RamlField("MRBTS-1/A-" + namesAndValues[i], "A", "1");
            object.addAttribute(new RamlAttribute(namesAndValues[i], namesAndValues[i + 1]));
            document.addObject(object);
        }
        return document;
    }

    @Test
    void onlyLteBtssGetADelta() {
        assertTrue(DeltaScfTask.isSupported(model("LTEBTS")));
        assertFalse(DeltaScfTask.isSupported(model("WLBTS")));
        assertFalse(DeltaScfTask.isSupported(null));
    }

    private static BtsModel model(String type) {
        return new BtsModel(new BtsConfiguration(12, 3, Collections.singletonMap("model", type), null));
    }
}
