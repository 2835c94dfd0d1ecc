// Small stand-in for the outside RAML model (Poseidon frameworks.raml.metadata.values): helpers on values.
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

public final class RamlValues {

    private RamlValues() {
    }

    /** Whether the value is the range's special value (one that is not scaled). */
    public static boolean isSpecialValue(Double value, Object special) {
        return special != null && Double.valueOf(special.toString()).equals(value);
    }
}
