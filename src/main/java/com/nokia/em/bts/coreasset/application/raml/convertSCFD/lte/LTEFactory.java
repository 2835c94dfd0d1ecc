/*
 * Plugs LTE behaviour into ConverterFactory: the factory is built from an SCFD file name and a
 * dump flag, and its two overridden hooks return the LTE file-level rules handler and the LTE
 * converter set, both bound to the given RAML root.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.ConverterFactory;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.ConverterSet;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.FileLevelCheckingRulesHandler;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

public class LTEFactory extends ConverterFactory {
  public LTEFactory(String scfdFileName, boolean dumpRaml) {
    super(scfdFileName, dumpRaml);
  }

  @Override
  protected FileLevelCheckingRulesHandler createRulesHandler(RamlField rootField) {
    return new LTEFileLevelCheckingRulesHandler(rootField);
  }

  @Override
  protected ConverterSet createConverterSet(RamlField rootField) {
    return new LTEConverterSet(rootField);
  }
}
