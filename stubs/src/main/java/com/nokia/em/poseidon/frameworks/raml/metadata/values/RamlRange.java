// Small stand-in for the outside RAML model (Poseidon frameworks.raml.metadata.values): the range of a numeric parameter.
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

public interface RamlRange {

    Integer getDivisor();

    Integer getMultiplier();

    Double getOffset();

    Object getSpecialValue();
}
