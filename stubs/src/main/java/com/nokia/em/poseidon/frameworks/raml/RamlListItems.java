// Small stand-in for the outside RAML model (Poseidon frameworks.raml): the ordered items of a list node.
// Non-generic on purpose: callers use RamlListNode raw, and a raw call erases a List<RamlListItem> return type.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;

public class RamlListItems extends ArrayList<RamlListItem> {
}
