package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.DependenciesConverter;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

/**
 * The dependency commands of LTE scripts.
 */
public class LTEDependenciesConverter extends DependenciesConverter {

    /** When not 0, copy_list_item also replaces the item at the index past the end; 0. */
    public static int loopFlag;

    public LTEDependenciesConverter(RamlField root) {
        super(root);
    }
}
