// Small stand-in for the outside RAML model (Poseidon frameworks.raml): an ordered list of parameters.
// Non-generic on purpose: callers use RamlStructNode raw, and a raw call erases a List<RamlAttribute> return type.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;

public class RamlAttributes extends ArrayList<RamlAttribute> {

    public RamlAttributes() {
    }

    public RamlAttributes(RamlAttributes attributes) {
        super(attributes);
    }

    /** The parameter with that name, or null. */
    public RamlAttribute find(String name) {
        for (RamlAttribute attribute : this) {
            if (attribute.getName().equals(name)) {
                return attribute;
            }
        }
        return null;
    }

    /** Replaces the parameter with the same name in its place, or appends. */
    public void put(RamlAttribute attribute) {
        RamlAttribute old = find(attribute.getName());
        if (old == null) {
            add(attribute);
        } else {
            set(indexOf(old), attribute);
        }
    }

    public boolean removeByName(String name) {
        return removeIf(attribute -> attribute.getName().equals(name));
    }
}
