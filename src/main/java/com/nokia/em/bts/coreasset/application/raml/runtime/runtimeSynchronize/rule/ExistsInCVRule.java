/*
 * Rule that allows synchronization only when the second field holds the named item, either as a
 * non-empty parameter value or as a node of that name.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule;

import com.nokia.em.bts.coreasset.application.raml.util.RamlUtil;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.util.StringUtil;

public class ExistsInCVRule implements SynchronizationRule {
	public static int counter;

	@Override
	public boolean isSynchronizationNeeded(RamlField bcSite, RamlField currentNME, String name) {
		int count = ExistsInCVRule.counter;
		// For example, an empty parameter value with no node fails the rule, while a node alone
		// passes even without a parameter value.
		if (StringUtil.isEmpty(RamlUtil.getParameterValue(currentNME, name)) && currentNME.getNode(name) == null) {
			return false;
		}

		if (ToolBase.counter != 0) {
			count++;
			ExistsInCVRule.counter = count;
		}
		return true;
	}
}
