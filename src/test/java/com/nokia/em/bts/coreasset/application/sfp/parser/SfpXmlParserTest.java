package com.nokia.em.bts.coreasset.application.sfp.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class SfpXmlParserTest {

    private final SfpXmlParser parser = new SfpXmlParser();
    private List<SfpRecord> records = new ArrayList<>();

    /** Parses one message of managed objects: class, distName, operation, then the p elements. */
    private void send(String... objects) throws Exception {
        StringBuilder xml = new StringBuilder("<raml><cmData>");
        for (String object : objects) {
            String[] parts = object.split(" ", 4);
            xml.append("<managedObject class=\"").append(parts[0]).append("\" distName=\"MRBTS-1/").append(parts[1])
                    .append("\" operation=\"").append(parts[2]).append("\">").append(parts.length > 3 ? parts[3] : "")
                    .append("</managedObject>");
        }
        Element node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("sfpData");
        node.setTextContent(xml.append("</cmData></raml>").toString());
        records = parser.parse(node, records);
    }

    private void createLink() throws Exception {
        send("SFP SFP-1 create <p name=\"vendor\">ACME</p>", "SFP SFP-2 create",
                "DIAG SFP-1/DIAG-1 create <p name=\"kind\">moduleTemperature</p><p name=\"value\">41.5</p>"
                        + "<p name=\"valueTime\">2026-12-10T10:00:00+02:00</p>",
                "LINK LINK-1 create <p name=\"primarySfp\">MRBTS-1/SFP-1</p><p name=\"secondarySfp\">MRBTS-1/SFP-2</p>"
                        + "<p name=\"primaryCableDelay\">10</p><p name=\"secondaryCableDelay\">11</p>");
    }

    private SfpContainer sfp1() {
        return records.get(0).getPrimaryContainer();
    }

    @Test
    void linksAreCreatedUpdatedByTheirNameAndDeleted() throws Exception {
        createLink();
        assertEquals(1, records.size());
        assertEquals("MRBTS-1/LINK-1", records.get(0).getName());
        assertEquals("MRBTS-1/SFP-2", records.get(0).getSecondaryContainer().getName());

        send("LINK LINK-1 update <p name=\"primaryCableDelay\">20</p>");
        assertEquals(Optional.of("20"), records.get(0).getPrimaryValue(ParamId.LINK_CABLE_DELAY));
        assertEquals(Optional.of("11"), records.get(0).getSecondaryValue(ParamId.LINK_CABLE_DELAY));

        send("LINK LINK-1 delete");
        assertTrue(records.get(0).isModified());
    }

    @Test
    void sfpsAreCreatedUpdatedAndDeleted() throws Exception {
        createLink();
        assertEquals(Optional.of("ACME"), sfp1().getParameterValue(SfpField.VENDOR));

        send("SFP SFP-1 update <p name=\"vendor\">Finisar</p><p name=\"nominalBitRate\">10312</p>"
                + "<p name=\"nominalBitRateUnit\">Mb/s</p>");
        assertEquals(Optional.of("Finisar"), sfp1().getParameterValue(SfpField.VENDOR));
        assertEquals(Optional.of("Mb/s"), sfp1().getParameterUnit(SfpField.NOMINAL_BIT_RATE));

        send("SFP SFP-1 delete");
        assertTrue(((SfpContainerImpl) sfp1()).isDeleted());
    }

    @Test
    void diagnosticItemsJoinTheirSfpKeepTheirRangeAndAreDeleted() throws Exception {
        createLink();
        SfpItem temperature = sfp1().getItem(ParsedEntry.MODULE_TEMPERATURE);
        assertEquals(Instant.parse("2026-12-10T08:00:00Z"), temperature.getMinValue().getTimestamp().toInstant());

        send("DIAG SFP-1/DIAG-1 update <p name=\"value\">44.0</p><p name=\"valueTime\">2026-12-10 10:00</p>",
                "DIAG SFP-1/DIAG-1 update <p name=\"value\">42.0</p>",
                "DIAG SFP-2/DIAG-9 create <p name=\"kind\">unknown</p><p name=\"value\">1</p>");
        assertEquals("42.0", temperature.getMinValue().getValue());
        assertEquals("41.5", temperature.getMinText());
        assertEquals("44.0", temperature.getMaxText());
        assertNull(temperature.getMinValue().getTimestamp());
        assertTrue(records.get(0).getSecondaryContainer().getItems().isEmpty());

        send("DIAG SFP-1/DIAG-1 delete");
        assertFalse(sfp1().getItemKeys().contains(ParsedEntry.MODULE_TEMPERATURE));
    }

    @Test
    void aHistogramGivesTheItemItsColumns() throws Exception {
        createLink();
        send("DIAG SFP-2/DIAG-1 create <p name=\"kind\">transceiverTxPower</p><list name=\"histogram\">"
                + "<item><p name=\"name\">bin1</p><p name=\"value\">3</p><p name=\"unit\">%</p><p name=\"type\">range</p></item>"
                + "<item><p name=\"name\">bin2</p><p name=\"type\">other</p></item></list>");
        List<ColumnType> columns = records.get(0).getSecondaryContainer().getItem(ParsedEntry.TRANSCEIVER_TX_POWER)
                .getAttributes();
        assertEquals(2, columns.size());
        assertEquals("bin1 3 % RANGE", columns.get(0).getName() + " " + columns.get(0).getValue() + " "
                + columns.get(0).getUnit() + " " + columns.get(0).getKind());
        assertEquals(ColumnType.ColumnKind.EMPTY, columns.get(1).getKind());
    }
}
