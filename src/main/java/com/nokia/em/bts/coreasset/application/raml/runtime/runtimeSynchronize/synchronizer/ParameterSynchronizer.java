/*
 * Synchronizes a single named attribute from the first field into the second. A difference exists
 * when only one side has the attribute, or when both have it and the source value from
 * getParameterValue differs from the target's stored value. synchronize always removes the target
 * attribute first, then writes the source value if the source has the attribute.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.util.RamlUtil;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

public class ParameterSynchronizer implements RAMLRuntimeSynchronizer {
	@Override
	public boolean isSynchronizationNeeded(RamlField bcSite, RamlField currentNME, String name) {
		RamlAttribute leftSide = bcSite.getAttribute(name);
		RamlAttribute rightSide = currentNME.getAttribute(name);

		if ((leftSide == null && rightSide != null)
				|| (leftSide != null && rightSide == null)) {
			return true;
		}
		else if (leftSide != null && rightSide != null) {
			String nativeLeftSide = getParameterValue(RamlUtil.getRoot(bcSite), leftSide);
			String nativeRightSide = rightSide.getValue();

			// For example, a null source value against a target value of 'x' counts as a
			// difference, while two null values are equal.
			if ((nativeLeftSide == null && nativeRightSide != null)
					|| (nativeLeftSide != null && !nativeLeftSide.equals(nativeRightSide))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void synchronize(RamlField bcSite, RamlField currentNME, String name) {
		currentNME.removeAttribute(name);
		RamlAttribute leftSide = bcSite.getAttribute(name);

		if (leftSide != null) {
			RamlUtil.setParameterValue(currentNME, name, getParameterValue(RamlUtil.getRoot(bcSite), leftSide));
		}
	}

	/**
	 * Subclasses can override this to derive the source value from the source's root field. The
	 * default ignores the root and returns the stored value.
	 */
	protected String getParameterValue(RamlField bcSitePath, RamlAttribute leftSide) {
		return leftSide.getValue();
	}
}
