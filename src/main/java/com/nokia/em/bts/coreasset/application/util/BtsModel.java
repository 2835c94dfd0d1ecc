package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Model of the connected BTS, held by its settings and its software entry: its type family (configuration
 * property {@code model}), its name (property {@code name}) and the properties of its model (none for a BTS
 * whose model is read from its configuration).
 */
public class BtsModel {

    /** The BTS type families. */
    public enum BtsType {
        BTS, WLBTS, LTEBTS, TDLTEBTS, BTSSC, TDBTSSC, FLAPBTS, TLAPBTS, FLCBTS, TLCBTS
    }

    /** The types that take 802.1X parameters. */
    public static final BtsType FIRST_DOT1X_TYPE = BtsType.LTEBTS;
    public static final BtsType SECOND_DOT1X_TYPE = BtsType.TDLTEBTS;
    public static final BtsType THIRD_DOT1X_TYPE = BtsType.FLCBTS;
    public static final BtsType FOURTH_DOT1X_TYPE = BtsType.TLCBTS;

    private BtsType type;
    private final String name;
    private final Map<String, String> properties = new HashMap<>();

    public BtsModel(BtsConfiguration configuration) {
        for (BtsType known : BtsType.values()) {
            if (known.name().equals(configuration.getProperty("model"))) {
                type = known;
            }
        }
        name = configuration.getProperty("name");
    }

    /** The type family, or null when it is none of them. */
    public BtsType getType() {
        return type;
    }

    public boolean isType(BtsType other) {
        return type == other;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
