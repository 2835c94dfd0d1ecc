package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

/**
 * Implements mechanism of synchronizing configuration data.
 * Responsible for changing RAML representation of data.
 *
 */
public interface Synchronizer {

    /**
     * Synchronizes site element representation in RAML.
     * @return {@code true} if any data has changed in raml.
     */
    public boolean synchronize(BtsConfiguration btsConfiguration, RamlField raml);

}
