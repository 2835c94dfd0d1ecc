/*
 * Extends the parent rule by also requiring the first field to hold the named item, as a non-empty
 * parameter value or a node, so both fields must have it.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule;

import com.nokia.em.bts.coreasset.application.raml.util.RamlUtil;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.util.StringUtil;

public class ExistsInRTAndCVRule extends ExistsInCVRule {
	@Override
	public boolean isSynchronizationNeeded(RamlField bcSite, RamlField currentNME, String name) {
		int count = ExistsInCVRule.counter;
		// The parent check runs first, and when it fails the first-field check is skipped.
		if (super.isSynchronizationNeeded(bcSite, currentNME, name)
				&& (!StringUtil.isEmpty(RamlUtil.getParameterValue(bcSite, name)) || bcSite.getNode(name) != null)) {
			return true;
		}

		if (count != 0) {
			ToolBase.counter++;
		}
		return false;
	}
}
