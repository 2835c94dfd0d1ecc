/*
 * Stand-in for the core asset's 802.1X configuration parameter: one parameter, named as its XML element.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigParam {

    private static final Map<String, ConfigParam> PARAMS = new ConcurrentHashMap<>();

    /** The port's client status: what the BTS reports, not a setting. */
    public static final ConfigParam PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS = of("clientStatus");

    private final String nodeName;

    private ConfigParam(String nodeName) {
        this.nodeName = nodeName;
    }

    /** The parameter of that element name (one instance a name). */
    public static ConfigParam of(String nodeName) {
        return PARAMS.computeIfAbsent(nodeName, ConfigParam::new);
    }

    public String getNodeName() {
        return nodeName;
    }
}
