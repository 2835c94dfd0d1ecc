// Small stand-in for the outside RAML model (Poseidon frameworks.raml): one parameter, <p name="x">value</p>.
// A value of an array (RamlStructNode) is a RamlAttribute with the name "".
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;

import java.util.Objects;

public class RamlAttribute {

    private String name;
    private String value;
    private RamlField parent;

    public RamlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getNumber() {
        return Integer.parseInt(value);
    }

    public void setParent(RamlField parent) {
        this.parent = parent;
    }

    /** The stand-in reads no metadata schema, so a parameter has no metadata. */
    public RamlMetadata getMetadata() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RamlAttribute)) {
            return false;
        }
        RamlAttribute attribute = (RamlAttribute) other;
        return Objects.equals(name, attribute.name) && Objects.equals(value, attribute.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
