package com.nokia.em.bts.coreasset.application.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Model of the connected BTS, held by its settings and its software entry.
 */
public class BtsModel {

    private final String name;
    private final Map<String, String> properties = new HashMap<>();

    public BtsModel(String name) {
        this.name = name;
    }

    /** The BTS's name: its address. */
    public String getName() {
        return name;
    }

    /** What else is known of the BTS; a request names the BTS by these when there are any. */
    public Map<String, String> getProperties() {
        return properties;
    }
}
