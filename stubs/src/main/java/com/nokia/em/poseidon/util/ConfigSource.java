/*
 * Stand-in for the Poseidon framework's ConfigSource: the options of a command line,
 * "-key value..." or a bare "-flag"; a value may be a negative number ("-2.5").
 */
package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigSource {

    private final Map<String, List<String>> options = new LinkedHashMap<>();

    public ConfigSource() {
    }

    public ConfigSource(String[] args) {
        List<String> values = null;
        for (String arg : args) {
            if (arg.startsWith("-") && arg.length() > 1 && !Character.isDigit(arg.charAt(1))) {
                values = new ArrayList<>();
                options.put(arg.substring(1), values);
            } else if (values != null) {
                values.add(arg);
            }
        }
    }

    public boolean contains(String key) {
        return options.containsKey(key);
    }

    /** The first value of the option, or null. */
    public String getValue(String key) {
        List<String> values = getValues(key);
        return values.isEmpty() ? null : values.get(0);
    }

    public List<String> getValues(String key) {
        return options.getOrDefault(key, new ArrayList<>());
    }

    /** True when the flag is given and not set to "false". */
    public boolean getBoolean(String key) {
        return contains(key) && !"false".equalsIgnoreCase(getValue(key));
    }

    /** Every option with its first value. */
    public Map<String, String> getOptions() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : options.keySet()) {
            map.put(key, getValue(key));
        }
        return map;
    }

    /** Sets the values of an option. */
    public void putValues(String key, List<String> values) {
        options.put(key, new ArrayList<>(values));
    }
}
