// Small stand-in for the outside RAML model (Poseidon frameworks.raml): a named <list> of a managed object.
// P is the type of the owner (RamlField). Two kinds: RamlListNode (items) and RamlStructNode (plain values).
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;

import java.util.List;
import java.util.Objects;

public abstract class RamlNode<P> {

    private String name;
    private P parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    /** The live entries: list items, or the values of an array. */
    public abstract List<?> getItems();

    /** Appends an entry of this node's kind. */
    public abstract void addItem(Object item);

    public int size() {
        return getItems().size();
    }

    /** The stand-in reads no metadata schema, so a node has no metadata. */
    public RamlMetadata getMetadata() {
        return null;
    }

    /** Same kind, same name and equal entries in the same order. */
    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        RamlNode<?> node = (RamlNode<?>) other;
        return Objects.equals(name, node.name) && getItems().equals(node.getItems());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, getItems());
    }
}
