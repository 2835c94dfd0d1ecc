// Small stand-in for the outside RAML model (Poseidon frameworks.raml.metadata.values): a typed parameter value.
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

public interface RamlValue {

    Object getValue();
}
