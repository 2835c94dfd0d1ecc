/*
 * Adds to a rule's difference check an operation that makes the second field match the first for
 * the named item. RamlPathSynchronizer calls synchronize only after isSynchronizationNeeded
 * returns true.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.SynchronizationRule;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

public interface RAMLRuntimeSynchronizer extends SynchronizationRule {
	void synchronize(RamlField bcSite, RamlField currentNME, String name);
}
