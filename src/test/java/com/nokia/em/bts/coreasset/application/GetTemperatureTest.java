package com.nokia.em.bts.coreasset.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GetTemperatureTest {

    @Test
    void listsTheTemperatureOfEachUnitOfEachBts() throws Exception {
        StandIn run = StandIn.run("-op", "getTemperature", "-ne", "127.0.0.20", "127.0.0.21", "127.0.0.3",
                "-pw", "admin:secret");

        assertTrue(run.hasRow("127\\.0\\.0\\.20", "connected", "FSMF 41 C, FRGT 38 C, FXEB -3 C"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.21", "connected", "FSMF 52 C, FRHA 47 C"), run.report);
        assertTrue(run.hasRow("127\\.0\\.0\\.3", "login refused", "failed \\(4\\)"), run.report);
        assertEquals(4, run.status);
    }
}
