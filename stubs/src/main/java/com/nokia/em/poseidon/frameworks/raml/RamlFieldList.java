// Small stand-in for the outside RAML model (Poseidon frameworks.raml): an ordered, live list of managed objects.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;

public class RamlFieldList extends ArrayList<RamlField> {

    public boolean removeByName(String distName) {
        return removeIf(field -> field.getDistName().equals(distName));
    }
}
