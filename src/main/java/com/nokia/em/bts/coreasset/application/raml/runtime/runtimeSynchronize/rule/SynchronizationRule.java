/*
 * Decides whether a named item should be synchronized between two fields. Callers may pass null
 * for the second field and the name.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

public interface SynchronizationRule {
	boolean isSynchronizationNeeded(RamlField bcSite, RamlField currentNME, String name);
}
