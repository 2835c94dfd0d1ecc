// Small stand-in for the outside RAML model (Poseidon frameworks.raml): one <item> of a <list>, holding parameters.
package com.nokia.em.poseidon.frameworks.raml;

public class RamlListItem {

    private final RamlAttributes attributes = new RamlAttributes();

    public RamlAttribute getAttribute(String name) {
        return attributes.find(name);
    }

    /** Adds the parameter, replacing one with the same name. */
    public void addAttribute(RamlAttribute attribute) {
        attributes.put(attribute);
    }

    public void removeAttribute(String name) {
        attributes.removeByName(name);
    }

    /** A copy: callers change the item while they walk its parameters. */
    public RamlAttributes getAttributes() {
        return new RamlAttributes(attributes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RamlListItem && attributes.equals(((RamlListItem) other).attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }
}
