/*
 * Stand-in for the core asset's 802.1X configuration: the child elements of an XML element, each a parameter
 * (element name) with its value (element text), in order.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class ConfigParams {

    private final Map<ConfigParam, String> params = new LinkedHashMap<>();

    public ConfigParams(Node root) {
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                params.put(ConfigParam.of(node.getNodeName()), node.getTextContent().trim());
            }
        }
    }

    public Map<ConfigParam, String> getParams() {
        return params;
    }
}
