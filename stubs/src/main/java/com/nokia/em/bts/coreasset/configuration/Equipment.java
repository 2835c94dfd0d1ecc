/*
 * Stand-in for the BTS configuration model's equipment: its antenna configurations.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public class Equipment {

    private final List<AntennaConfig> antennaConfigs;

    public Equipment(List<AntennaConfig> antennaConfigs) {
        this.antennaConfigs = antennaConfigs;
        antennaConfigs.forEach(config -> config.setRootConfig(this));
    }

    public List<AntennaConfig> getAntennaConfigs() {
        return antennaConfigs;
    }
}
