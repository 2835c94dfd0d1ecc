/*
 * Provides LTE commands that restructure the RAML instance tree during conversion: copying a list
 * item between fields, moving parameters between list items and plain attributes, and collecting a
 * parameter into an array-like struct. Each public command skips the argument header, reads
 * positional arguments, selects fields under the inherited root by path pattern and edits nodes in
 * place, so commands run in sequence see each other's changes. Destinations are usually either the
 * source field itself or a child looked up relative to the source's distinguished name.
 * copy_list_item also reads the static loopFlag of LTEDependenciesConverter.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD.lte;

import com.nokia.em.bts.coreasset.application.raml.convertSCFD.CommandArguments;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.RamlNameUtils;
import com.nokia.em.bts.coreasset.application.raml.convertSCFD.StructureConverter;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LTEStructureConverter extends StructureConverter {

	public LTEStructureConverter(RamlField ramlInstanceRoot) {
		super(ramlInstanceRoot);
	}

	/**
	 * Copies one item of a list under the single source field into a list under the single
	 * destination field. Arguments in order: source pattern, destination pattern, source list
	 * name, source item index, destination list name, destination item index.
	 */
	public void copy_list_item(CommandArguments arguments) {
		arguments.skipHeader();
		String scfdFilePatternFrom = arguments.nextArgument();
		String scfdFilePatternTo = arguments.nextArgument();
		String scfdListName = arguments.nextArgument();
		String poseidonListItemIndexFrom = arguments.nextArgument();
		String poseidonListName = arguments.nextArgument();
		String poseidonListItemIndexTo = arguments.nextArgument();
		logArguments(scfdFilePatternFrom, scfdFilePatternTo,
				scfdListName, poseidonListItemIndexFrom, poseidonListName,
				poseidonListItemIndexTo);
		List<RamlField> sources = RamlNameUtils.childrenOf(root,
				scfdFilePatternFrom);
		List<RamlField> destinations = RamlNameUtils.childrenOf(root,
				scfdFilePatternTo);
		// If either pattern matches zero or several fields, the command does nothing.
		if ((sources.size() != 1) || (destinations.size() != 1)) {
			return;
		}
		RamlField source = sources.get(0);
		RamlNode listNode = source.getNode(scfdListName);

		// A non-numeric source index makes parseInt throw NumberFormatException; a missing node, a
		// node that is not a list or an index past its end stops the command.
		if ((listNode == null) || !(listNode instanceof RamlListNode)
				|| (Integer.parseInt(poseidonListItemIndexFrom) >= listNode
						.size())) {
			return;
		}
		// getListItem hands back a copy, so the source item stays in place and the destination
		// receives an independent item.
		RamlListItem listItem = getListItem(poseidonListItemIndexFrom,
				listNode);
		if (listItem == null) {
			return;
		}
		// This is the item list of the destination node, created empty when missing, and the add
		// or set below writes into it.
		List<RamlListItem> destinationList = getOrCreateListItems(
				poseidonListName, destinations);

		// A destination index at or beyond the current size appends. Example: with two items and
		// index 5 the item lands at position 2; with loopFlag 0 the method stops, otherwise idx
		// becomes 2 and the set below stores the same item in that slot again.
		int idx = Integer.valueOf(poseidonListItemIndexTo).intValue();
		if (idx >= destinationList.size()) {
			destinationList.add(listItem);
			if (LTEDependenciesConverter.loopFlag == 0)
				return;
			idx = destinationList.size() - 1;
		}
		// An index inside the list replaces the item already there; a negative index makes set
		// throw IndexOutOfBoundsException.
		destinationList.set(idx, listItem);
	}

	/**
	 * For every field matching the source pattern, moves one parameter out of each item of a named
	 * list into a same-named list on the destination field, under a new name. Arguments: source
	 * pattern, destination pattern, list name, source parameter name, new parameter name.
	 */
	public void move_list_param(CommandArguments arguments) {
		arguments.skipHeader();

		String scfdFilePatternFrom = arguments.nextArgument();
		String scfdFilePatternTo = arguments.nextArgument();
		String scfdListName = arguments.nextArgument();
		String scfdParamName = arguments.nextArgument();
		String poseidonParamName = arguments.nextArgument();
		logArguments(scfdFilePatternFrom, scfdFilePatternTo,
				scfdListName, scfdParamName, poseidonParamName);
		List<RamlField> filteredCandidateList = RamlNameUtils.childrenOf(
				this.root, scfdFilePatternFrom);
		Iterator candidateListIterator = filteredCandidateList.iterator();
		while (candidateListIterator.hasNext()) {

			RamlField source = (RamlField) candidateListIterator.next();
			// When both patterns share a base name, the move stays inside the source field;
			// otherwise the destination is the child named by the last segment of the destination
			// pattern, found relative to the source's distinguished name.
			String sourceParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternFrom);

			String destinationParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternTo);
			RamlField destinationField = null;

			if (sourceParentName.equals(destinationParentName)) {
				destinationField = source;
			} else {

				String destinationNodeName = RamlNameUtils
						.lastSegment(scfdFilePatternTo);

				RamlField targetField = this.root.findChild(
						destinationNodeName, source.getDistName());
				destinationField = targetField;
			}

			// Sources lacking the list or a destination are skipped silently, unlike in
			// move_list_param_to_param, which reports a missing destination.
			if ((destinationField == null) || (source.getNode(scfdListName) == null)) {
				continue;
			}
			RamlListNode destinationListNode = (RamlListNode) destinationField
					.getNode(scfdListName);
			// A missing destination list is created, named, given the field as parent and added to
			// it before any item is appended.
			if (destinationListNode == null) {
				destinationListNode = new RamlListNode();
				destinationListNode.setName(scfdListName);
				destinationListNode.setParent(destinationField);
				destinationField.addNode(destinationListNode);
			}
			// Iterating a snapshot keeps the loop to the items present at the start, even when
			// source and destination are the same field and new items go into that same list.
			List<RamlListItem> localItemList = new ArrayList<RamlListItem>(((RamlListNode) source
					.getNode(scfdListName)).getItems());

			Iterator localItemListIterator = localItemList.iterator();
			while (localItemListIterator.hasNext()) {
				RamlListItem currentItem = (RamlListItem) localItemListIterator
						.next();

				RamlAttribute scfdParamAttribute = currentItem
						.getAttribute(scfdParamName);
				if (scfdParamAttribute != null) {

					// each moved value becomes its own item in the destination list
					RamlAttribute poseidonParamAttribute = new RamlAttribute(
							poseidonParamName, scfdParamAttribute.getValue());
					RamlListItem newItem = new RamlListItem();
					newItem.addAttribute(poseidonParamAttribute);
					destinationListNode.addItem(newItem);

					// Only the moved parameter is removed; an item holding it and two others keeps
					// those two, and an item left empty stays in the list.
					currentItem.removeAttribute(scfdParamAttribute.getName());
				}
			}
		}
	}

	/**
	 * Takes one parameter from the item at a fixed index of a source list and adds it as a plain
	 * attribute of the destination field. Arguments: source pattern, destination pattern, list
	 * name, item index, source parameter name, new parameter name.
	 */
	public void move_list_param_to_param(CommandArguments arguments) {
		arguments.skipHeader();

		String scfdFilePatternFrom = arguments.nextArgument();
		String scfdFilePatternTo = arguments.nextArgument();
		String scfdListName = arguments.nextArgument();
		String scfdListIndex = arguments.nextArgument();
		String scfdParamName = arguments.nextArgument();
		String poseidonParamName = arguments.nextArgument();

		List<RamlField> filteredCandidateList = RamlNameUtils.childrenOf(
				this.root, scfdFilePatternFrom);
		Iterator candidateListIterator = filteredCandidateList.iterator();
		while (candidateListIterator.hasNext()) {

			RamlField source = (RamlField) candidateListIterator.next();

			String sourceParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternFrom);

			String destinationParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternTo);
			RamlField destinationField = null;

			if (sourceParentName.equals(destinationParentName)) {
				destinationField = source;
			} else {

				String destinationNodeName = RamlNameUtils
						.lastSegment(scfdFilePatternTo);

				RamlField targetField = this.root.findChild(
						destinationNodeName, source.getDistName());
				destinationField = targetField;
			}
			// A missing destination is reported through fail, and the loop continues with the
			// remaining sources.
			if (destinationField == null) {
				fail(arguments);
				continue;
			}

			RamlListNode sourceListNode = (RamlListNode) source
					.getNode(scfdListName);
			// An absent list or an out-of-range index leaves the source untouched; a non-numeric
			// index throws NumberFormatException. Example: index 1 on a two-item list picks the
			// second item.
			if ((sourceListNode != null)
					&& (Integer.parseInt(scfdListIndex) < sourceListNode
							.getItems().size())) {
				RamlListItem localItem = sourceListNode
						.getItems().get(Integer.parseInt(scfdListIndex));
				RamlAttribute scfdParamAttribute = localItem
						.getAttribute(scfdParamName);
				if (scfdParamAttribute == null)
					continue;
				String poseidonParamValue = scfdParamAttribute.getValue();

				destinationField.addAttribute(new RamlAttribute(
						poseidonParamName, poseidonParamValue));

				// An item with no attributes left is removed, so moving the only parameter of item
				// 1 in a three-item list leaves two items and shifts item 2 down to index 1.
				localItem.removeAttribute(scfdParamAttribute.getName());
				if (localItem.getAttributes().size() == 0)
					sourceListNode.removeItem(localItem);
			}
		}
	}

	/**
	 * Moves a plain attribute of each source field into items of a list on the destination field.
	 * Arguments: source pattern, destination pattern, source parameter name, list name, item index
	 * or "*", new parameter name. Finding no source field at all counts as a failure.
	 */
	public void move_param_to_list_param(CommandArguments arguments) {
		arguments.skipHeader();

		String scfdFilePatternFrom = arguments.nextArgument();
		String scfdFilePatternTo = arguments.nextArgument();
		String scfdParamName = arguments.nextArgument();
		String scfdListName = arguments.nextArgument();
		String scfdListIndex = arguments.nextArgument();
		String poseidonParamName = arguments.nextArgument();

		List<RamlField> filteredCandidateList = RamlNameUtils.childrenOf(
				this.root, scfdFilePatternFrom);
		if (filteredCandidateList.size() == 0) {
			fail(arguments);

			return;
		}
		Iterator candidateListIterator = filteredCandidateList.iterator();
		while (candidateListIterator.hasNext()) {

			RamlField source = (RamlField) candidateListIterator.next();
			RamlAttribute scfdParamAttribute = source
					.getAttribute(scfdParamName);
			String sourceParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternFrom);

			String destinationParentName = RamlNameUtils
					.extractBaseName(scfdFilePatternTo);
			RamlField destinationField = null;

			if (sourceParentName.equals(destinationParentName)) {
				destinationField = source;
			} else {

				String destinationNodeName = RamlNameUtils
						.lastSegment(scfdFilePatternTo);

				RamlField targetField = this.root.findChild(
						destinationNodeName, source.getDistName());
				destinationField = targetField;
			}
			if (destinationField == null) {
				fail(arguments);
				continue;
			}
			RamlListNode destListNode = (RamlListNode) destinationField
					.getNode(scfdListName);

			if (scfdParamAttribute != null) {

				String poseidonParamValue = scfdParamAttribute.getValue();

				// The source attribute is removed only after the target is known to exist: a
				// missing list, or a numeric index not below the list size, skips this source with
				// the attribute left in place. Example: index 3 on a three-item list is skipped.
				if ((destListNode == null) || (!"*".equals(scfdListIndex) && (destListNode.size() <= Integer.parseInt(scfdListIndex))))
					continue;
				source.removeAttribute(scfdParamAttribute.getName());

				// "*" puts the parameter into every item of the list
				if (!"*".equals(scfdListIndex)) {
					RamlAttribute poseidonParamAttribute = new RamlAttribute(
							poseidonParamName, poseidonParamValue);

					if ((destListNode == null)
							|| (destListNode.size() <= Integer
									.parseInt(scfdListIndex))) {
						continue;
					}
					RamlListItem listItem = destListNode
							.getItems().get(Integer.parseInt(scfdListIndex));
					listItem.addAttribute(poseidonParamAttribute);
					// The new attribute gets the destination field as parent, not the list item
					// that holds it.
					poseidonParamAttribute.setParent(destinationField);
					continue;
				}
				// With "*", each item receives its own attribute carrying the same value; an empty
				// list receives nothing, yet the source attribute has already been removed.
				Iterator destListNodeIterator = destListNode.getItems()
						.iterator();
				while (destListNodeIterator.hasNext()) {
					RamlListItem listItem = (RamlListItem) destListNodeIterator
							.next();

					RamlAttribute poseidonParamAttribute = new RamlAttribute(
							poseidonParamName, poseidonParamValue);

					listItem.addAttribute(poseidonParamAttribute);
					poseidonParamAttribute.setParent(destinationField);
				}
			}
		}
	}

	/**
	 * Collects a parameter value from each source field matching the first pattern into an
	 * array-like struct on each related destination. Arguments: source pattern, source parameter
	 * name, relative destination pattern, struct name. A destination is related when buildPattern
	 * accepts the destination pattern with the source and destination names.
	 */
	public void copy_param_to_array_param_relative(CommandArguments arguments) {
		arguments.skipHeader();

		String patternStr = arguments.nextArgument();
		String scfdParamName = arguments.nextArgument();
		String scfdPatternStr = arguments.nextArgument();
		String poseidonParamName = arguments.nextArgument();

		List<RamlField> sourceList = RamlNameUtils.findMatchingChildren(
				this.root, patternStr);
		List<RamlField> destinationList = RamlNameUtils.childrenOf(this.root,
				scfdPatternStr);

		Iterator sourceListIterator = sourceList.iterator();
		while (sourceListIterator.hasNext()) {
			RamlField source = (RamlField) sourceListIterator.next();
			RamlAttribute scfdParamAttribute = source
					.getAttribute(scfdParamName);

			if (scfdParamAttribute == null) {
				continue;
			}

			Iterator destListIterator = destinationList.iterator();
			while (destListIterator.hasNext()) {
				RamlField destination = (RamlField) destListIterator.next();

				if (!RamlNameUtils.buildPattern(scfdPatternStr,
						source.getDistName(), destination.getDistName())) {
					continue;
				}
				String poseidonParamValue = scfdParamAttribute.getValue();

				// An existing node under that name is treated as a struct of nameless attributes,
				// and the value is appended only when no element already equals it.
				RamlNode destChild = destination.getNode(poseidonParamName);
				if (destChild != null) {
					List<RamlAttribute> attributes = ((RamlStructNode) destChild)
							.getItems();

					// values already present in the array are not added again
					boolean failNotFound = true;

					Iterator destChildAttributeIterator = attributes
							.iterator();
					while (destChildAttributeIterator.hasNext()) {
						RamlAttribute attribute = (RamlAttribute) destChildAttributeIterator
								.next();

						if (attribute.getValue().equals(poseidonParamValue)) {
							failNotFound = false;
							break;
						}
					}

					// Example: an array holding 10 and 20 gets 30 appended, while another 20
					// leaves it unchanged.
					if (!failNotFound) {
						continue;
					}
					((RamlStructNode) destChild)
							.addItem(new RamlAttribute("",
									poseidonParamValue));
					continue;
				}

				// With no node yet, a new struct holding the value as its only unnamed element is
				// created, named and attached to the destination.
				destChild = new RamlStructNode();
				((RamlStructNode) destChild).addItem(new RamlAttribute(
						"", poseidonParamValue));

				destChild.setName(poseidonParamName);
				destination.addNode(destChild);
				destChild.setParent(destination);
			}
		}
	}

	/**
	 * Returns a copy made by copyParamList of the item at the given index, or null when the index
	 * is past the end; the index is parsed again from the caller's string.
	 */
	private RamlListItem getListItem(String poseidonListItemIndexFrom,
			RamlNode listNode) {
		int index = Integer.parseInt(poseidonListItemIndexFrom);

		RamlListNode listItem = (RamlListNode) listNode;
		if ((listNode != null) && (index < listItem.getItems().size())) {

			List<RamlListItem> entries = listItem.getItems();
			return copyParamList(entries.get(index));
		}

		return null;
	}

	/**
	 * Uses only the first destination, which the caller ensures is the sole match, and returns the
	 * item list of the named node, first attaching a new empty list node to the field when none
	 * exists.
	 */
	private List<RamlListItem> getOrCreateListItems(String poseidonListName,
			List<RamlField> destinations) {
		RamlField destinationField = destinations.get(0);
		RamlNode destinationListNode = destinationField
				.getNode(poseidonListName);
		if (destinationListNode == null) {

			destinationListNode = new RamlListNode();
			destinationListNode.setParent(destinationField);

			destinationListNode.setName(poseidonListName);
			destinationField.addNode(destinationListNode);
		}

		return ((RamlListNode) destinationListNode).getItems();
	}
}
