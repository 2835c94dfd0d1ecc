// Small stand-in for the outside RAML model (Poseidon frameworks.raml): an array, <list name="n"><p>1</p><p>2</p></list>.
// Its values are RamlAttributes named "".
package com.nokia.em.poseidon.frameworks.raml;

public class RamlStructNode<P> extends RamlNode<P> {

    private final RamlAttributes items = new RamlAttributes();

    @Override
    public RamlAttributes getItems() {
        return items;
    }

    @Override
    public void addItem(Object value) {
        items.add((RamlAttribute) value);
    }

    /** Removes that very value (not an equal one). */
    public void removeItem(RamlAttribute value) {
        items.removeIf(entry -> entry == value);
    }
}
