/*
 * Adds an LTE file-level check, check_list_param, which reports whether a given parameter is
 * absent from a named list or struct under every field matching a parent path. It reads the rule's
 * three arguments by position and walks the RAML tree held in the inherited root field.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.CommandArguments;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.FileLevelCheckingRulesHandler;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.RamlNameUtils;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;

import java.util.Iterator;
import java.util.List;

public class LTEFileLevelCheckingRulesHandler extends
		FileLevelCheckingRulesHandler {
	public LTEFileLevelCheckingRulesHandler(RamlField ramlInstanceRoot) {
		super(ramlInstanceRoot);
	}

	/**
	 * Arguments are taken by index: 0 is the parent path, 1 the list or struct name, 2 the
	 * parameter name, and fewer than three makes get throw. Returns false as soon as the parameter
	 * is found anywhere, true otherwise, including when no parent field matches the path.
	 */
	public Boolean check_list_param(CommandArguments arguments) {
		final List<String> values = arguments.getArguments();
		String parentPathFromRule = values.get(0);
		String scfdListNameFromRule = values.get(1);
		String scfdParamNameFromRule = values.get(2);

		List<RamlField> parentFields = RamlNameUtils
				.childrenOf(root, parentPathFromRule);
		Iterator iterator = parentFields.iterator();

		while (iterator.hasNext()) {
			RamlField parentField = (RamlField) iterator.next();
			RamlNode listNode = parentField.getNode(scfdListNameFromRule);
			// A parent without the named node cannot hold the parameter, so it does not affect the
			// result.
			if (listNode == null) {
				continue;
			}

			// A list node is searched item by item through attribute lookup; any other node is
			// treated as a struct, and its attributes are compared by name.
			if (listNode instanceof RamlListNode) {
				Iterator listItemIterator = ((RamlListNode) listNode)
						.getItems().iterator();
				while (listItemIterator.hasNext()) {
					RamlListItem listItemNode = (RamlListItem) listItemIterator
							.next();
					RamlAttribute listItem = listItemNode
							.getAttribute(scfdParamNameFromRule);
					if (listItem != null) {
						return false;
					}
				}
			} else {
				List<RamlAttribute> scfdParamNodes = ((RamlStructNode) listNode)
						.getItems();
				Iterator scfdParamNodesIterator = scfdParamNodes.iterator();
				while (scfdParamNodesIterator.hasNext()) {
					RamlAttribute paramNode = (RamlAttribute) scfdParamNodesIterator
							.next();
					if (paramNode.getName().equals(scfdParamNameFromRule)) {
						return false;
					}
				}
			}
		}

		return true;
	}
}
