// Small stand-in for the outside RAML model (Poseidon frameworks.raml.metadata): what the schema says of a parameter or list.
// The stand-in reads no schema, so nothing implements it; getMetadata() returns null.
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlRange;

public interface RamlMetadata {

    String getName();

    boolean isReadOnly();

    boolean isMandatory();

    RamlRange getRange();
}
