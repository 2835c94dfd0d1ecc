package com.nokia.em.bts.coreasset.application.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RamlWriterTest {

    @TempDir
    Path dir;

    private static File resource(String name) throws URISyntaxException {
        return new File(RamlWriterTest.class.getResource(name).toURI());
    }

    @Test
    void roundTripKeepsObjectsParametersListsAndItems() throws Exception {
        RamlDocument read = new RamlDocument(resource("/raml/small.xml"));
        RamlField root = read.getChildren().get(0);
        root.getChildren().get(0).addAttribute(new RamlAttribute("added", "x"));

        File out = dir.resolve("out.xml").toFile();
        String xml = RamlWriter.write(root, out.getPath());
        assertTrue(xml.contains("<managedObject"));

        RamlDocument reread = new RamlDocument(out);
        assertEquals(1, reread.getChildren().size());
        RamlField mrbts = reread.getChildren().get(0);
        assertEquals("MRBTS", mrbts.getName());
        assertEquals("MRBTS-1", mrbts.getDistName());
        assertEquals("LN7.0", mrbts.getVersion());
        assertEquals("site1", mrbts.getAttribute("btsName").getValue());

        List<RamlField> cells = mrbts.getChildren("LNCEL");
        assertEquals(1, cells.size());
        RamlField cell = cells.get(0);
        assertEquals("MRBTS-1/LNBTS-1/LNCEL-1", cell.getDistName());
        assertEquals("create", cell.getAttributeValue("operation"));
        assertEquals(Arrays.asList("actFeatureX", "pMax", "added"),
                Arrays.asList(cell.getAttributes().get(0).getName(), cell.getAttributes().get(1).getName(),
                        cell.getAttributes().get(2).getName()));
        assertEquals("430", cell.getAttribute("pMax").getValue());

        RamlListNode<?> list = (RamlListNode<?>) cell.getNode("redirFreqList");
        assertEquals(2, list.size());
        RamlListItem first = list.getItems().get(0);
        assertEquals("1", first.getAttribute("redirPrio").getValue());
        assertEquals("300", first.getAttribute("redirFreq").getValue());
        assertEquals("2", list.getItems().get(1).getAttribute("redirPrio").getValue());

        RamlStructNode<?> values = (RamlStructNode<?>) cell.getNode("plmnIdx");
        assertEquals("1", values.getItems().get(0).getValue());
        assertEquals("2", values.getItems().get(1).getValue());

        // read then written again gives the same tree, so a merge sees no change
        assertEquals(read.getObjects().get(1).getNodes(), cell.getNodes());
    }

    @Test
    void addAttributeReplacesSameNamedParameterInPlace() {
        RamlField field = new RamlField("MRBTS-1/LNBTS-1", "LNBTS", "LN7.0");
        field.addAttribute(new RamlAttribute("a", "1"));
        field.addAttribute(new RamlAttribute("b", "2"));
        field.addAttribute(new RamlAttribute("a", "3"));

        assertEquals(2, field.getAttributes().size());
        assertEquals("a", field.getAttributes().get(0).getName());
        assertEquals("3", field.getAttribute("a").getValue());
    }

    @Test
    void getAttributesIsACopySoCallersMayRemoveWhileWalking() {
        RamlField field = new RamlField("MRBTS-1", "MRBTS", "LN7.0");
        field.addAttribute(new RamlAttribute("a", "1"));
        field.addAttribute(new RamlAttribute("b", "2"));

        for (RamlAttribute attribute : field.getAttributes()) {
            field.removeAttribute(attribute.getName());
        }
        assertTrue(field.getAttributes().isEmpty());
        assertNull(field.getAttribute("a"));
    }
}
