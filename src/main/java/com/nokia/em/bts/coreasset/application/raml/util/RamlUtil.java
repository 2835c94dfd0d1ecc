package com.nokia.em.bts.coreasset.application.raml.util;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

/**
 * Reads and writes the parameters of RAML objects.
 */
public final class RamlUtil {

    private RamlUtil() {
    }

    /** The value of the object's parameter, or null when it has none. */
    public static String getParameterValue(RamlField node, String name) {
        RamlAttribute parameter = node.getAttribute(name);
        return parameter == null ? null : parameter.getValue();
    }

    /** Sets the object's parameter, adding it when it has none. */
    public static void setParameterValue(RamlField node, String name, String value) {
        node.addAttribute(new RamlAttribute(name, value));
    }

    /** The top object (e.g. MRBTS-1) the object belongs to; the object itself outside a document. */
    public static RamlField getRoot(RamlField node) {
        if (node.getDocument() != null) {
            for (RamlField top : node.getDocument().getChildren()) {
                if (top.getDistName().equals(node.getRoot())) {
                    return top;
                }
            }
        }
        return node;
    }

    /** The value at the path relative to the object: the name of one of its parameters. */
    public static String readValue(RamlField node, String path) {
        return getParameterValue(node, path);
    }

    public static void writeValue(RamlField node, String path, String value) {
        setParameterValue(node, path, value);
    }
}
