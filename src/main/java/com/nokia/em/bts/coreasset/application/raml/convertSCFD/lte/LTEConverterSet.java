/*
 * Supplies the LTE converter set: createConverters fills the four converter fields inherited from
 * ConverterSet, all built over the same RAML root, keeping the generic MOCConverter but using LTE
 * variants for parameters, structure and dependencies.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.ConverterSet;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.MOCConverter;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

public class LTEConverterSet extends ConverterSet {
	public LTEConverterSet(RamlField rootField) {
		super(rootField);
	}

	@Override
	protected void createConverters(RamlField rootField) {
		this.mocConverter = new MOCConverter(rootField);

		this.parameterConverter = new LTEParameterConverter(rootField);

		this.structureConverter = new LTEStructureConverter(rootField);

		this.dependenciesConverter = new LTEDependenciesConverter(rootField);
	}
}
