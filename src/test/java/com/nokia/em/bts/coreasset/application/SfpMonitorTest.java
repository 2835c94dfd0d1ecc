package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SfpMonitorTest {

    private static String cells(String... cells) {
        return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
    }

    @Test
    void writesTheReportOfBothLinksWithTheLastMinimumAndMaximumSent(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "sfpMonitor", "-ne", "127.0.0.90", "-pw", "admin:secret",
                "-outputDir", dir.toString());

        assertTrue(run.hasRow("127\\.0\\.0\\.90", "connected", "done"), run.report);
        assertEquals(0, run.status);
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("sfp_127\\.0\\.0\\.90_\\d{8}_\\d{6}\\.html"), files[0].getName());
        String report = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(report.contains("<h2>Link MRBTS-1/LINK-1</h2>") && report.contains("<h2>Link MRBTS-1/LINK-2</h2>"));
        assertTrue(report.contains("<h3>SFP MRBTS-1/SFP-4</h3>\n<table>\n" + cells("Vendor", "Finisar")
                + "\n" + cells("Serial number", "F-2004") + "\n" + cells("Connector type", "LC")), report);
        assertTrue(report.contains(cells("Sfp wavelength", "1310")), report);
        String times = "</td><td>[-0-9]+ [0-9:]+:20</td><td>";
        assertTrue(report.matches("(?s).*" + cells("Module temperature", "42\\.0 C" + times + "41\\.5 C", "44\\.0 C")
                + ".*" + cells("Transceiver tx power", "-0\\.9 dBm" + times + "-1\\.2 dBm", "-0\\.9 dBm") + ".*"), report);
    }

    @Test
    void theNinthBtsOnAReusedToolReportsOnlyItsOwnMessages(@TempDir Path dir) throws Exception {
        Path bts = Paths.get("src/test/resources/bts");
        for (String file : new String[] {"scf-90.xml", "sfp-90-1.xml", "sfp-90-2.xml", "sfp-90-3.xml"}) {
            Files.copy(bts.resolve(file), dir.resolve(file));
        }
        List<String> args = new ArrayList<>(List.of("-op", "sfpMonitor", "-pw", "admin:secret", "-outputDir",
                dir.toString(), "-ne"));
        for (int i = 1; i <= 8; i++) {
            args.add("127.0.1." + i);
            Files.copy(bts.resolve("127.0.0.90.properties"), dir.resolve("127.0.1." + i + ".properties"));
        }
        args.add("127.0.1.9");
        // the ninth BTS sends no SFP objects of its own: the SFPs of the BTS before it must not show
        Files.writeString(dir.resolve("127.0.1.9.properties"), Files.readString(bts.resolve("127.0.0.90.properties"))
                + "sfp.messages=sfp-9.xml\nfile.sfp-9.xml=sfp-9.xml\n");
        Files.writeString(dir.resolve("sfp-9.xml"), Files.readString(bts.resolve("sfp-90-1.xml"))
                .replaceAll("(?s)<managedObject class=\"SFP\".*?</managedObject>", ""));

        assertEquals(0, StandIn.runIn(dir, args.toArray(new String[0])).status);
        File[] report = dir.toFile().listFiles((folder, name) -> name.startsWith("sfp_127.0.1.9_"));
        String html = Files.readString(report[0].toPath());
        assertTrue(html.contains("<h2>Link MRBTS-1/LINK-1</h2>") && !html.contains("ACME"), html);
    }

    @Test
    void writesTheLastMessageAsXmlWithThePeriodicReport(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "sfpMonitor", "-ne", "127.0.0.90", "-pw", "admin:secret",
                "-outputDir", dir.toString(), "-periodicReport");

        assertEquals(0, run.status);
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".xml"));
        String xml = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(xml.contains("&lt;p name=\"value\"&gt;-0.9&lt;/p&gt;"), xml);
    }

    @Test
    void aBtsThatSendsNoSfpDataFailsWith140(@TempDir Path dir) throws Exception {
        StandIn run = StandIn.run("-op", "sfpMonitor", "-ne", "127.0.0.91", "-pw", "admin:secret",
                "-outputDir", dir.toString());

        assertTrue(run.hasRow("127\\.0\\.0\\.91", "connected", "failed \\(140\\)"), run.report);
        assertEquals(140, run.status);
        assertEquals(0, dir.toFile().listFiles().length);
    }
}
