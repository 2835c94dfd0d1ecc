package com.nokia.em.bts.coreasset.application;

import static com.nokia.em.bts.coreasset.application.StandIn.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChangeRADParamsTest {

    @Test
    void changesParametersAtEachAddressThenQueriesThem(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.50");

        StandIn change = StandIn.runIn(dir, "-op", "changeRADParams", "-ne", "127.0.0.50", "-pw", "admin:secret",
                "-params", "1001:5:0x10,1002:7:0x20");
        StandIn query = StandIn.runIn(dir, "-op", "changeRADParams", "-ne", "127.0.0.50", "-pw", "admin:secret", "-query");

        assertEquals(0, change.status);
        assertTrue(change.report.contains("0x10: done") && change.report.contains("0x20: done"), change.report);
        assertTrue(query.hasRow("127\\.0\\.0\\.50", "connected", "query: done \\(FL17A_1\\.0\\)"), query.report);
        assertEquals(0, query.status);
        assertTrue(StandIn.log(dir, "127.0.0.50").containsAll(Arrays.asList("change mode 2 0x10 1001=5",
                "change mode 2 0x20 1002=7", "query 0x10.1001=5 0x20.1002=7")), String.valueOf(StandIn.log(dir, "127.0.0.50")));
    }

    @Test
    void refusalSilenceAndBadOptionsGiveTheirCodes() throws Exception {
        String[] login = {"-op", "changeRADParams", "-pw", "admin:secret", "-timeout", "300", "-ne"};

        assertEquals(65, StandIn.run(with(login, "127.0.0.51", "-params", "1001:0x10")).status);
        StandIn silent = StandIn.run(with(login, "127.0.0.52", "-params", "1001:0x10"));
        assertEquals(8, silent.status);
        assertTrue(silent.hasRow("127\\.0\\.0\\.52", "connected", "0x10: failed"), silent.report);
        assertEquals(64, StandIn.run(with(login, "127.0.0.50", "-params", "1001:0x10", "-query", "-permanent")).status);
        assertEquals(64, StandIn.run(with(login, "127.0.0.50", "-params", "1001:x:0x10")).status);
        assertEquals(3, StandIn.run(with(login, "127.0.0.50")).status);
    }

    @Test
    void aLateAnswerCountsForNoOtherAddress(@TempDir Path dir) throws Exception {
        StandIn.copy(dir, "127.0.0.57");

        StandIn late = StandIn.runIn(dir, "-op", "changeRADParams", "-ne", "127.0.0.57", "-pw", "admin:secret",
                "-timeout", "1000", "-params", "1001:5:0x10,1002:7:0x20");

        assertEquals(8, late.status);
        assertTrue(late.hasRow("127\\.0\\.0\\.57", "connected", "0x10: failed, 0x20: failed"), late.report);
    }
}
