/*
 * Stand-in for the BTS configuration model's antenna configuration: name, state, properties and cells;
 * and its id, type and key (the distName of what it configures in the SCF).
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Map;

public class AntennaConfig {

    private final String name;
    private final String state;
    private final Map<String, String> properties;
    private final List<Cell> cells;
    private Equipment root;

    public AntennaConfig(String name, String state, Map<String, String> properties, List<Cell> cells) {
        this.name = name;
        this.state = state;
        this.properties = properties;
        this.cells = cells;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public List<Cell> getCells() {
        return cells;
    }

    /** The equipment that holds this configuration. */
    public Equipment getRootConfig() {
        return root;
    }

    void setRootConfig(Equipment root) {
        this.root = root;
    }

    /** The property default, a number; 0 when absent. */
    public int getDefaultValue() {
        return getProperty("default") == null ? 0 : Integer.parseInt(getProperty("default"));
    }

    /** The property primary; null when absent. */
    public Boolean getFlagValue() {
        return getProperty("primary") == null ? null : Boolean.valueOf(getProperty("primary"));
    }

    private String id;
    private String type;
    private String key;

    public AntennaConfig(String id, String type, String key, String name, String state, Map<String, String> properties,
            List<Cell> cells) {
        this(name, state, properties, cells);
        this.id = id;
        this.type = type;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }
}
