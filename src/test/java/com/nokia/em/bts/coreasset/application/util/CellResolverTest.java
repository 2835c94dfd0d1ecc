package com.nokia.em.bts.coreasset.application.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.Equipment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CellResolverTest {

    private static AntennaConfig config(String name, String... properties) {
        Map<String, String> map = new HashMap<>();
        for (String property : properties) {
            map.put(property.split("=")[0], property.split("=")[1]);
        }
        return new AntennaConfig(name, "enabled", map, Collections.emptyList());
    }

    @Test
    void choosesTheFirstMatchingCandidateAndTheFallbackRow() {
        AntennaConfig primary = config("primary", "id=1", "band=1", "candidates=3:1:0:5,2:1:0:1");
        AntennaConfig second = config("second", "id=2", "band=1");
        AntennaConfig third = config("third", "id=3", "band=1", "usage=spare");
        new Equipment(Arrays.asList(primary, second, third));

        CellResolver resolver = new CellResolver(primary);

        assertEquals(Arrays.asList(2, 3), resolver.getCandidates().stream().map(Candidate::getId).toList());
        assertSame(second, resolver.selectPrimary());
        assertEquals(3, resolver.getFirstCandidate().getId());
        assertSame(primary, new CellResolver(third).selectPrimary());
        assertEquals("primary cell 2 band 1", resolver.describe());
    }

    @Test
    void withoutCandidatesThePrimaryServesAndTheFallbackIsTheSecondCell() {
        AntennaConfig primary = config("primary", "default=4");
        AntennaConfig fallback = config("fallback");
        new Equipment(Arrays.asList(primary, fallback));

        CellResolver resolver = new CellResolver(primary);

        assertFalse(resolver.hasCandidates());
        assertSame(primary, resolver.selectPrimary());
        assertSame(fallback, resolver.getFallbackCell());
        assertEquals("primary 4", resolver.describe());
    }
}
