/*
 * Adds two LTE parameter-copy commands to ParameterConverter: copy_param_value simply delegates to
 * the inherited copy_param, while copy_param_relative pairs each target field matching one pattern
 * with the source fields whose names fit a second pattern relative to that target, then copies a
 * parameter across each pair.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.CommandArguments;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.ParameterConverter;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.RamlNameUtils;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.util.Iterator;
import java.util.List;

public class LTEParameterConverter extends ParameterConverter {

	public LTEParameterConverter(RamlField ramlInstanceRoot) {

		super(ramlInstanceRoot);
	}

	public void copy_param_value(CommandArguments arguments) {

		copy_param(arguments);
	}

	public void copy_param_relative(CommandArguments arguments) {

		arguments.skipHeader();
		final String patternStr = arguments.nextArgument();
		final String scfdPatternStr = arguments.nextArgument();
		final String scfdParamName = arguments.nextArgument();
		final String poseidonParamName = arguments.nextArgument();
		// The target parameter name is not checked here; only the two patterns and the source
		// parameter name are required, and a missing one sends the command to fail.
		if ((patternStr != null) && (scfdPatternStr != null)
				&& (scfdParamName != null)) {

			final List<RamlField> targetList = RamlNameUtils
					.findMatchingChildren(this.root, patternStr);
			final List<RamlField> sourceList = RamlNameUtils.childrenOf(
					this.root, scfdPatternStr);

			Iterator targetListIterator = targetList.iterator();
			while (targetListIterator.hasNext()) {
				final RamlField target = (RamlField) targetListIterator.next();
				final String targetName = target.getDistName();

				Iterator sourceListIterator = sourceList.iterator();
				while (sourceListIterator.hasNext()) {
					final RamlField source = (RamlField) sourceListIterator
							.next();

					// Every target is tested against every source, so the cost is targets times
					// sources, and one target may receive copies from several matching sources.
					if (RamlNameUtils.buildPattern(scfdPatternStr,
							targetName, source.getDistName())) {

						copyParamPair(scfdParamName, poseidonParamName,
								target, source);
					}
				}
			}

			return;
		}

		fail(arguments);
	}
}
