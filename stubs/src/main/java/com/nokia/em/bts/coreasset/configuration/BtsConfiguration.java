/*
 * Stand-in for the BTS configuration model: type, unit, properties, the equipment's antenna configurations
 * and the active SW version.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BtsConfiguration {

    private final int type;
    private final int unitId;
    private final Map<String, String> properties;
    private final Equipment equipment;

    public BtsConfiguration(int type, int unitId, Map<String, String> properties, Equipment equipment) {
        this.type = type;
        this.unitId = unitId;
        this.properties = properties;
        this.equipment = equipment;
    }

    public int getType() {
        return type;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public Equipment getEquipment() {
        return equipment;
    }

    private final List<ManagedUnit> units = new ArrayList<>();

    public List<ManagedUnit> getUnits() {
        return units;
    }

    /** The address of the BTS's transport module (property ipAddress), or null. */
    public String getIpAddress() {
        return properties.get("ipAddress");
    }

    /** The serial number of the BTS, its property serial. */
    public String getSerial() {
        return getProperty("serial");
    }

    /** The configurations of that kind: "antennas" (the antenna configurations), none of another. */
    public Collection<AntennaConfig> getConfigs(String name) {
        return name.equals("antennas") ? equipment.getAntennaConfigs() : Collections.emptyList();
    }
}
