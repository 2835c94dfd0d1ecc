// Small stand-in for the outside RAML model (Poseidon frameworks.raml): <list name="n"><item>...</item>...</list>.
package com.nokia.em.poseidon.frameworks.raml;

public class RamlListNode<P> extends RamlNode<P> {

    private final RamlListItems items = new RamlListItems();

    @Override
    public RamlListItems getItems() {
        return items;
    }

    @Override
    public void addItem(Object item) {
        items.add((RamlListItem) item);
    }

    /** Removes that very item (not an equal one). */
    public void removeItem(RamlListItem item) {
        items.removeIf(entry -> entry == item);
    }
}
