package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Model of the connected BTS, held by its settings and its software entry: its type family (configuration
 * property {@code model}), its name (property {@code name}), the flags, values and states it has (the properties
 * flags, values and states, comma-separated) and the properties of its model (none for a BTS whose model is read
 * from its configuration).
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

    public static final String ATTR_J2 = "j2", ATTR_R = "r", ATTR_Z = "z", ATTR_H_CAP = "H", ATTR_M_CAP = "M",
            ATTR_R_CAP = "R", ATTR_AG = "ag", ATTR_F = "f", ATTR_G = "g", ATTR_H = "h", ATTR_I = "i", ATTR_L = "l",
            ATTR_T = "t", ATTR_M = "m", ATTR_U = "u", ATTR_N = "n", ATTR_V = "v", ATTR_P = "p", ATTR_X = "x",
            ATTR_Q = "q", ATTR_Y = "y", ATTR_F_CAP = "F", ATTR_J_CAP = "J", ATTR_P_CAP = "P", ATTR_U_CAP = "U",
            ATTR_Z_CAP = "Z", ATTR_AE = "ae", ATTR_G_CAP = "G", ATTR_L_CAP = "L", ATTR_Q_CAP = "Q", ATTR_V_CAP = "V",
            ATTR_AA = "aa", ATTR_AF = "af";

    private BtsType type;
    private final String name;
    private final Map<String, String> properties = new HashMap<>();
    private final Set<String> flags;
    private final Set<String> values;
    private final Set<String> states;

    public BtsModel(BtsConfiguration configuration) {
        for (BtsType known : BtsType.values()) {
            if (known.name().equals(configuration.getProperty("model"))) {
                type = known;
            }
        }
        name = configuration.getProperty("name");
        flags = set(configuration.getProperty("flags"));
        values = set(configuration.getProperty("values"));
        states = set(configuration.getProperty("states"));
    }

    private static Set<String> set(String list) {
        return new HashSet<>(list == null ? Arrays.asList() : Arrays.asList(list.split(",")));
    }

    /** The type family, or null when the configuration names none that is known. */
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

    public boolean hasFlag(String flag) {
        return flags.contains(flag);
    }

    public boolean hasValue(String value) {
        return values.contains(value);
    }

    public boolean hasState(String state) {
        return states.contains(state);
    }
}
