package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;

/**
 * What the tilt tools share: the antennas they are given, by id or by name.
 */
public abstract class BaseTiltSingle extends ToolBase {

    /** Whether the antennas are given by id, else by name. */
    boolean useAntennaIds;

    protected void setUseAntennaIds(boolean useAntennaIds) {
        this.useAntennaIds = useAntennaIds;
    }

    /** The antenna of the configuration that the range names, or null. */
    protected AntennaConfig findAntenna(BtsConfiguration config, TiltRange range) {
        for (AntennaConfig antenna : config.getEquipment().getAntennaConfigs()) {
            String key = useAntennaIds ? String.valueOf(antenna.getId()) : antenna.getName();
            if (range.getAntennaId().equals(key)) {
                return antenna;
            }
        }
        return null;
    }

    protected String getAntennaName(AntennaConfig antenna) {
        return antenna.getName() + " (" + antenna.getId() + ")";
    }
}
