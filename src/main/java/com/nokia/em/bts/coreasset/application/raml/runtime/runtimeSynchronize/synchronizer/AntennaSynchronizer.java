package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import java.util.Arrays;
import java.util.List;

/**
 * Writes the tilt and tilt range of each antenna configuration into the RET unit (RETU) of the RAML whose
 * distName is the antenna's key.
 */
public class AntennaSynchronizer extends SiteconfSynchronizer {

    @Override
    protected List<SyncRule<?>> createRules() {
        return Arrays.asList(createStringRule("antennas", "tilt", "RETU@tilt"),
                createStringRule("antennas", "minTilt", "RETU@minTilt"),
                createStringRule("antennas", "maxTilt", "RETU@maxTilt"));
    }
}
