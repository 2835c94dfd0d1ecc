package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte.LTEFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The commands of each converter, run as one script on src/test/resources/scfd/scf.xml. */
class ScfdConversionTest {

    private static final String CELL1 = "MRBTS-1/LNBTS-1/LNCEL-1";
    private static final String CELL2 = "MRBTS-1/LNBTS-1/LNCEL-2";
    private static final String BTS = "MRBTS-1/LNBTS-1";

    @TempDir
    Path dir;

    private RamlField root;

    @Test
    void objects() throws Exception {
        convert("del_cls MRBTS/LNBTS/LNCEL-2",
                "add_cls MRBTS/LNBTS/LNCEL-5",
                "add_cls MRBTS/LNBTS/LNCEL/CAPR",
                "rename_cls OLDCLS NEWCLS",
                "add_cls MRBTS/LNBTS/TMP/A",
                "add_cls MRBTS/LNBTS/TMP/A/B",
                "rename_cls LNBTS/TMP TMP2",
                "add_cls MRBTS/LNBTS/LNCEL-1/CEL",
                "rename_cls CEL CELL",
                "move_cls MRBTS/LNBTS/NEWCLS MRBTS-1/LNBTS-1/MOVED",
                "set_operation MRBTS/LNBTS/LNCEL-1 delete",
                "set_adaptation MRBTS/LNBTS/LNCEL-5 nokia",
                "set_version LN8.0",
                "add_cls");

        assertNull(object(CELL2));
        assertEquals("nokia:MRBTS/LNBTS/LNCEL-5", object("MRBTS-1/LNBTS-1/LNCEL-5").getName());
        assertEquals(Arrays.asList(CELL1 + "/CAPR-1", "MRBTS-1/LNBTS-1/LNCEL-5/CAPR-1"), distNames("CAPR"));
        assertEquals(Arrays.asList("MRBTS-1/LNBTS-1/MOVED-1"), distNames("MOVED"));
        assertEquals("1", object("MRBTS-1/LNBTS-1/MOVED-1").getAttribute("x").getValue());
        assertTrue(object("MRBTS-1/LNBTS-1/MOVED-1").getChildren().isEmpty());
        assertEquals(Arrays.asList("MRBTS-1/TMP2-1"), distNames("TMP2"));
        assertEquals(Arrays.asList("MRBTS-1/TMP2-1/A-1/B-1"), distNames("B"));
        assertEquals(Arrays.asList(CELL1 + "/CELL-1"), distNames("CELL"));
        assertEquals(1, root.getChildren().stream().filter(field -> field.getName().equals("TMP2")).count());
        assertEquals("delete", object(CELL1).getAttributeValue("operation"));
        assertEquals("LN8.0", root.getVersion());
        assertEquals("LN8.0", object(CELL1).getVersion());
        assertEquals("5", value(CELL1, "pci"));
    }

    @Test
    void parameters() throws Exception {
        convert("copy_param MRBTS/LNBTS/LNCEL pci phyCellId",
                "copy_param_value MRBTS/LNBTS/LNCEL cellId cellIdCopy",
                "copy_param_relative MRBTS/LNBTS/LNCEL MRBTS/LNBTS tac",
                "copy_param MRBTS/LNBTS/LNCEL pci");

        assertEquals("5", value(CELL1, "phyCellId"));
        assertNull(value(CELL2, "phyCellId"));
        assertEquals("12", value(CELL2, "cellIdCopy"));
        assertEquals("4711", value(CELL1, "tac"));
        assertEquals("4711", value(CELL2, "tac"));
    }

    @Test
    void listsAndItems() throws Exception {
        convert("add_list MRBTS/LNBTS/LNCEL-2 redirFreqList",
                "add_list_item MRBTS/LNBTS/LNCEL-2 redirFreqList",
                "add_list_item MRBTS/LNBTS/LNCEL-2 redirFreqList",
                "add_list_param MRBTS/LNBTS/LNCEL redirFreqList \"\" redirPrio 3",
                "add_list_param MRBTS/LNBTS/LNCEL-2 redirFreqList 1 freq 200",
                "del_list_item MRBTS/LNBTS/LNCEL-2 redirFreqList 0",
                "mod_list_param MRBTS/LNBTS/LNCEL redirFreqList redirPrio 1 2",
                "del_list_param MRBTS/LNBTS/LNCEL-2 redirFreqList freq",
                "rename_list_param MRBTS/LNBTS/LNCEL redirFreqList redirPrio prio",
                "add_list MRBTS/LNBTS/LNCEL-1 redirCopy",
                "copy_list_param MRBTS/LNBTS/LNCEL LNCEL redirFreqList redirCopy",
                "copy_list_param MRBTS/LNBTS/LNCEL LNCEL plmnIdx plmnCopy",
                "move_list MRBTS/LNBTS/LNCEL-1 MRBTS/LNBTS redirFreqList",
                "rename_list MRBTS/LNBTS moduleList modules",
                "copy_list_item MRBTS/LNBTS-1 MRBTS/LNBTS/LNCEL-2 modules 0 moduleCopy 5",
                "move_list_param MRBTS/LNBTS/LNCEL-2 MRBTS/LNBTS/LNCEL-2 moduleCopy unit unitName",
                "move_list_param_to_param MRBTS/LNBTS MRBTS/LNBTS modules 0 unit mainUnit",
                "move_param_to_list_param MRBTS/LNBTS/LNCEL-2 MRBTS/LNBTS/LNCEL-2 cellId redirFreqList * cellRef",
                "del_list MRBTS/LNBTS/LNCEL-1 redirCopy",
                // what is not there is left alone, and the value not moved stays
                "move_list_param MRBTS/LNBTS/LNCEL MRBTS/LNBTS/LNCEL noList unit unitName",
                "move_list_param_to_param MRBTS/LNBTS MRBTS/LNBTS modules 0 noParam mainUnit",
                "move_param_to_list_param MRBTS/LNBTS/LNCEL-1 MRBTS/LNBTS/LNCEL-1 pci noList 0 pci");

        assertEquals("[{freq=100,prio=2}]", list(BTS, "redirFreqList"));
        assertNull(list(CELL1, "redirFreqList"));
        assertEquals("[{prio=3,cellRef=12}]", list(CELL2, "redirFreqList"));
        assertNull(value(CELL2, "cellId"));
        assertNull(list(CELL1, "redirCopy"));
        assertEquals("[{prio=3}]", list(CELL2, "redirCopy"));
        assertEquals("[1, 2, 4]", list(CELL1, "plmnCopy"));
        assertEquals("[1, 2, 4]", list(CELL1, "plmnIdx"));
        assertEquals("[{slot=1}]", list(BTS, "modules"));
        assertEquals("FSMF", value(BTS, "mainUnit"));
        assertEquals("[{slot=1}, {unitName=FSMF}]", list(CELL2, "moduleCopy"));
        assertNull(list(CELL1, "noList"));
        assertEquals("5", value(CELL1, "pci"));
        assertThrows(ConvertException.class, () -> convert("del_list_item MRBTS/LNBTS/LNCEL-1 redirFreqList"));
    }

    @Test
    void arrays() throws Exception {
        convert("add_array_param MRBTS/LNBTS/LNCEL plmnIdx 7",
                "del_array_index MRBTS/LNBTS/LNCEL-1 plmnIdx 0",
                "del_array_param MRBTS/LNBTS/LNCEL-1 plmnIdx 2",
                "mod_array_param MRBTS/LNBTS/LNCEL-1 plmnIdx 4 3",
                "copy_param_to_array_param_relative MRBTS/LNBTS tac MRBTS/LNBTS/LNCEL tacList",
                "copy_param_to_array_param_relative MRBTS/LNBTS tac MRBTS/LNBTS/LNCEL tacList");

        assertEquals("[3]", list(CELL1, "plmnIdx"));
        assertEquals("[7]", list(CELL2, "plmnIdx"));
        assertEquals("[4711]", list(CELL1, "tacList"));
        assertEquals("[4711]", list(CELL2, "tacList"));
        assertThrows(ConvertException.class, () -> convert("del_array_index MRBTS/LNBTS/LNCEL-1 plmnIdx"));
    }

    @Test
    void dependencies() throws Exception {
        convert("dependence_add_param MRBTS/LNBTS/LNCEL actFeatureX true featureXPar 0",
                "dependence_mod_param MRBTS/LNBTS/LNCEL actFeatureX false cellId 13",
                "dependence_del_param MRBTS/LNBTS/LNCEL actFeatureX true pci",
                "dependence_add_param_add_list MRBTS/LNBTS moduleList unit FSMF MRBTS/LNBTS/LNCEL fsmfList",
                "dependence_list_move_param MRBTS/LNBTS/LNCEL-1 redirFreqList redirPrio 1 freq MRBTS/LNBTS/LNCEL-2 redirFreq",
                "dependence_mod_list_param MRBTS/LNBTS moduleList unit FSMF slot 1 role main",
                "dependence_move_list_item MRBTS/LNBTS moduleList unit FSMF MRBTS/LNBTS/LNCEL-1 fsmfList",
                "dependence_add_obj MRBTS/LNBTS/LNCEL actFeatureX true MRBTS/LNBTS/LNCEL/FX",
                "dependence_list_move_param MRBTS/LNBTS/LNCEL-1 redirFreqList redirPrio 1 noParam MRBTS/LNBTS/LNCEL-2 x",
                "dependence_add_param MRBTS/LNBTS/LNCEL actFeatureX");

        assertEquals("0", value(CELL1, "featureXPar"));
        assertNull(value(CELL2, "featureXPar"));
        assertEquals("13", value(CELL2, "cellId"));
        assertNull(value(CELL1, "pci"));
        assertEquals("[{redirPrio=1}]", list(CELL1, "redirFreqList"));
        assertEquals("100", value(CELL2, "redirFreq"));
        assertEquals("[]", list(BTS, "moduleList"));
        assertEquals("[{unit=FSMF,slot=1,role=main}]", list(CELL1, "fsmfList"));
        assertEquals("[]", list(CELL2, "fsmfList"));
        assertEquals(Arrays.asList(CELL1 + "/FX-1", CELL2 + "/FX-1"), distNames("FX"));

        convert("array_to_list MRBTS/LNBTS/LNCEL-1 plmnIdx plmnList plmnId");
        assertNull(list(CELL1, "plmnIdx"));
        assertEquals("[{plmnId=1}, {plmnId=2}, {plmnId=4}]", list(CELL1, "plmnList"));
    }

    @Test
    void uniqueValues() throws Exception {
        convert("add_cls MRBTS/LNBTS/LNCEL/FX",
                "add_list MRBTS/LNBTS/LNCEL-2 idList",
                "dependence_add_param_with_unique_value param MRBTS/LNBTS/LNCEL/FX cellId 11 20 param MRBTS/LNBTS/LNCEL cellId",
                "dependence_add_param_with_unique_value array MRBTS/LNBTS/LNCEL-2 idList 1 9 array MRBTS/LNBTS/LNCEL plmnIdx \"\"",
                "dependence_add_param_with_unique_value list MRBTS/LNBTS/LNCEL-1 redirFreqList \"\" prioId 1 9 "
                        + "list MRBTS/LNBTS/LNCEL-1 redirFreqList \"\" redirPrio",
                "dependence_add_param_with_unique_value array MRBTS/LNBTS/LNCEL-1 redirFreqList 1 9 param MRBTS/LNBTS/LNCEL cellId",
                "dependence_add_param_with_unique_value list MRBTS/LNBTS/LNCEL-1 redirFreqList 1 9");

        assertEquals("13", value(CELL1 + "/FX-1", "cellId"));
        assertEquals("14", value(CELL2 + "/FX-1", "cellId"));
        assertEquals("[3]", list(CELL2, "idList"));
        assertEquals("[{redirPrio=1,freq=100,prioId=2}]", list(CELL1, "redirFreqList"));
    }

    @Test
    void aFileIsAppliedOnlyWhenItPassesItsChecks() throws Exception {
        Files.write(dir.resolve("scfd_2.txt"), Arrays.asList("check_param MRBTS/LNBTS/LNCEL redirFreqList", "add_cls MRBTS/LNBTS/LNCEL-6"));
        Files.write(dir.resolve("scfd_3.txt"), Arrays.asList("check_version LN9.0", "add_cls MRBTS/LNBTS/LNCEL-7"));
        Files.write(dir.resolve("notes.txt"), Arrays.asList("add_cls MRBTS/LNBTS/LNCEL-8"));
        convert("# comment", "#", "// comment", "", "check_version LN7.0", "check_param MRBTS/LNBTS/LNCEL pci",
                "check_list MRBTS/LNBTS/LNCEL redirFreqList", "check_list_param MRBTS/LNBTS/LNCEL redirFreqList freq",
                "add_cls MRBTS/LNBTS/LNCEL-5");

        assertEquals(Arrays.asList(CELL1, CELL2, "MRBTS-1/LNBTS-1/LNCEL-5"), distNames("LNCEL"));
        assertEquals(Arrays.asList("x", "a b", "", "c"), new ScfdRecordReader(dir.toString()).splitFields("x \"a b\" \"\"c"));
    }

    /** Runs the script lines (as the file scfd_1.txt beside any others of the folder) on the test SCF. */
    private void convert(String... lines) throws Exception {
        Files.write(dir.resolve("scfd_1.txt"), Arrays.asList(lines));
        RamlDocument document = new RamlDocument(new File("src/test/resources/scfd/scf.xml"));
        new LTEFactory(dir.toString(), false).convert(document);
        root = document.getChildren().get(0);
    }

    private RamlField object(String distName) {
        return root.getChildren().stream().filter(field -> field.getDistName().equals(distName)).findFirst().orElse(null);
    }

    private String value(String distName, String param) {
        RamlAttribute attribute = object(distName).getAttribute(param);
        return attribute == null ? null : attribute.getValue();
    }

    private List<String> distNames(String className) {
        return root.getChildren(className).stream().map(RamlField::getDistName).collect(Collectors.toList());
    }

    /** A list as [{name=value,...}, ...], an array as [value, ...], or null. */
    private String list(String distName, String name) {
        RamlNode<?> node = object(distName).getNode(name);
        if (node == null) {
            return null;
        }
        List<String> entries = new ArrayList<String>();
        for (Object entry : node.getItems()) {
            if (entry instanceof RamlListItem) {
                StringJoiner item = new StringJoiner(",", "{", "}");
                for (RamlAttribute attribute : ((RamlListItem) entry).getAttributes()) {
                    item.add(attribute.getName() + "=" + attribute.getValue());
                }
                entries.add(item.toString());
            } else {
                entries.add(((RamlAttribute) entry).getValue());
            }
        }
        return entries.toString();
    }
}
