package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlListNode;
import com.nokia.em.poseidon.frameworks.raml.RamlStructNode;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Converter for RAML dependencies.
 */
public class DependenciesConverter extends Converter{

	public DependenciesConverter(RamlField root) {
		super(root);
	}

	public static final String firstLookupKey;
	public static final String secondLookupKey;
	public static final String thirdLookupKey;


	/**
	 * Adds an attribute to every matching node whose filter attribute has the given value.
	 * @param args Input arguments
	 */
	public void dependence_add_param(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String paramName = args.nextArgument();
		String paramValue = args.nextArgument();

		if (pattern == null || filterParam == null || filterValue == null || paramName == null || paramValue == null) {
			fail(args);
			return;
		}
		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);
		for (RamlField n: list) {
			RamlAttribute param = n.getAttribute(filterParam);
			if (param != null && param.getValue().equals(filterValue)) {
				RamlNameUtils.addAttributeIfMissing(n, paramName, paramValue);
			}
		}	
	}

	/**
	 * Removes an attribute from every matching node whose filter attribute has the given value.
	 * @param args Input arguments
	 */
	public void dependence_del_param(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String paramName = args.nextArgument();

		if (pattern == null || filterParam == null || filterValue == null || paramName == null) {
			fail(args);
			return;
		}
		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);
		for (RamlField n: list) {
			RamlAttribute param = n.getAttribute(filterParam);
			if (param != null && param.getValue().equals(filterValue)) {
				n.removeAttribute(paramName);
			}
		}
	}

	/**
	 * Changes an attribute's value on every matching node whose filter attribute has the given value.
	 * @param args Input arguments
	 */
	public void dependence_mod_param(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String paramName = args.nextArgument();
		String newValue = args.nextArgument();

		if (pattern == null || filterParam == null || filterValue == null || paramName == null || newValue == null) {
			fail(args);
			return;
		}

		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);

		for (RamlField param : list) {
			RamlAttribute paramValue = param.getAttribute(filterParam);
			if (paramValue != null && paramValue.getValue().equals(filterValue)) {
				RamlAttribute attribute = param.getAttribute(paramName);
				if (attribute != null) {
					attribute.setValue(newValue);
				}
			}
		}
	}

	/**
	 * Adds a new named list to each target node once the first matching node's child has the given attribute value.
	 * @param args Input arguments
	 */
	public void dependence_add_param_add_list(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String listName = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String targetPattern = args.nextArgument();
		String newListName = args.nextArgument();

		if (pattern == null || listName == null || filterParam == null || filterValue == null || targetPattern == null || newListName == null) {
			fail(args);
			return;
		}
		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);
		for (RamlField n: list) {
			RamlNode attr = n.getNode(listName);
			if (RamlNameUtils.hasAttributeValue(attr, filterParam, filterValue)) {
				for (RamlField modulesAndBoards : RamlNameUtils.childrenOf(root, targetPattern)) {
					RamlListNode listNode = new RamlListNode();
					listNode.setName(newListName);
					modulesAndBoards.addNode(listNode);
					listNode.setParent(modulesAndBoards);
				}
				// The target nodes are handled once, for the first match only.
				return;
			}
		}	
	}

	/**
	 * Moves a renamed attribute from matching list items to each target node.
	 * @param args Input arguments
	 */
	public void dependence_list_move_param(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String listName = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String paramName = args.nextArgument();
		String targetPattern = args.nextArgument();
		String newParamName = args.nextArgument();
		if (pattern == null || listName == null || filterParam == null || filterValue == null || paramName == null || targetPattern == null || newParamName == null) {
			fail(args);
			return;
		}
		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);
		for (RamlField node : list) {
			if (node.getNode(listName) instanceof RamlListNode) {
				for (RamlListItem listNode : ((RamlListNode)node.getNode(listName)).getItems()) {				
					RamlAttribute attr = listNode.getAttribute(filterParam);
					if (attr != null) {
						if (attr.getValue().equals(filterValue)){
							RamlAttribute attr2 = listNode.getAttribute(paramName);
							if (attr2 == null) continue;
							listNode.removeAttribute(paramName);
							attr2.setName(newParamName);							
							List<RamlField> list2 = RamlNameUtils.childrenOf(root, targetPattern);
							for (RamlField paramCat : list2) {
								paramCat.addAttribute(attr2);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Moves matching list items into the named list of each target node.
	 * @param args Input arguments
	 */
	public void dependence_move_list_item(CommandArguments args) {
		args.skipHeader();
		String listIdentifier = args.nextArgument();
		String attributeIdentifier = args.nextArgument();
		String attributeIdFilter = args.nextArgument();
		String attributeValueFilter = args.nextArgument();
		String objectIdentifier = args.nextArgument();
		String listIdentifier2 = args.nextArgument();

		if (listIdentifier == null || attributeIdentifier == null || attributeIdFilter == null || attributeValueFilter == null || objectIdentifier == null
				|| listIdentifier2 == null) {
			fail(args);
			return; /* Missing expected argument. */
		}
		List<RamlField> list = RamlNameUtils.childrenOf(root, listIdentifier);
		List<RamlField> list2 = RamlNameUtils.childrenOf(root, objectIdentifier);
		for (RamlField node : list) {
			RamlNode child = node.getNode(attributeIdentifier);
			if (child instanceof RamlListNode) {
				RamlListNode listNode = (RamlListNode)child;
				for (RamlListItem item : new ArrayList<RamlListItem>(listNode.getItems())) {
					RamlAttribute attr = item.getAttribute(attributeIdFilter);
					if (attr != null && attr.getValue().equals(attributeValueFilter)) {
						for (RamlField objectNode : list2) {
							RamlNode n = objectNode.getNode(listIdentifier2);
							if (n != null && n instanceof RamlListNode) {
								listNode.removeItem(item);
								((RamlListNode) n).addItem(item);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the named objects to the root once the first matching node has the given attribute value.
	 * @param args Input arguments
	 */
	public void dependence_add_obj(CommandArguments args) {
		args.skipHeader();
		String pattern = args.nextArgument();
		String filterParam = args.nextArgument();
		String filterValue = args.nextArgument();
		String objectPath = args.nextArgument();
		if (pattern == null || filterParam == null || filterValue == null || objectPath == null) {
			fail(args);
			return;
		}

		List<RamlField> list = RamlNameUtils.childrenOf(root, pattern);
		for (RamlField node : list) {
			RamlAttribute attr = node.getAttribute(filterParam);
			if (attr != null && attr.getValue().equals(filterValue)) {
				String baseName = RamlNameUtils.extractBaseName(objectPath);
				List<String> names = RamlNameUtils.collectNameCandidates(root, objectPath);
				for (String name : names) {
					if (!RamlNameUtils.isReservedName(name)) {
						name = RamlNameUtils.resolveName(root, baseName, name);
					}
					if (RamlNameUtils.findChildInGroup(root, name, baseName) == null) {
						RamlField newNode = new RamlField(name, baseName, null);
						root.getChildren().add(newNode);
					}
				}
				// The objects are added once, for the first match only.
				return;
			}
		}
	}

	/**
	 * Adds an attribute to list items that match two attribute filters.
	 * @param args Input arguments
	 */
	public void dependence_mod_list_param(CommandArguments args) {
		args.skipHeader();
		String listIdentifier = args.nextArgument();
		String attributeIdentifier = args.nextArgument();
		String attributeIdFilter = args.nextArgument();
		String attributeValueFilter = args.nextArgument();
		String attributeIdFilter2 = args.nextArgument();
		String attributeValueFilter2 = args.nextArgument();
		String paramName = args.nextArgument();
		String paramValue = args.nextArgument();
		if (listIdentifier == null || attributeIdentifier == null || attributeIdFilter == null || attributeValueFilter == null
				|| attributeIdFilter2 == null || attributeValueFilter2 == null || paramName == null || paramValue == null) {
			fail(args);
			return;
		}

		List<RamlField> list = RamlNameUtils.childrenOf(root, listIdentifier);
		for (RamlField node : list) {
			if(node.getNode(attributeIdentifier) instanceof RamlListNode) {
				for (RamlListItem  listNode : ((RamlListNode)node.getNode(attributeIdentifier)).getItems()) {
					RamlAttribute attr1 = listNode.getAttribute(attributeIdFilter);
					RamlAttribute attr2 = listNode.getAttribute(attributeIdFilter2);
					if (attr1 != null && attr2 != null && attributeValueFilter.equals(attr1.getValue()) && attributeValueFilter2.equals(attr2.getValue())) {
						listNode.addAttribute(new RamlAttribute(paramName, paramValue));
					}
				}
			}

		}
	}

	/**
	 * Converts a struct of attributes into a list with one item per attribute.
	 * @param args Input arguments
	 */
	public void array_to_list(CommandArguments args) {
		args.skipHeader();
		String listIdentifier = args.nextArgument();
		String attributeIdentifier = args.nextArgument();
		String attributeIdFilter = args.nextArgument();
		String attributeValueFilter = args.nextArgument();
		if (listIdentifier == null || attributeIdentifier == null || attributeIdFilter == null || attributeValueFilter == null){
			fail(args);
			return;
		}

		List<RamlField> list = RamlNameUtils.childrenOf(root, listIdentifier);
		for (RamlField node : list) {
			RamlNode n = node.getNode(attributeIdentifier);
			RamlNode n2 = node.getNode(attributeIdFilter);
			if (n != null && n instanceof RamlStructNode) {
				if (n2 == null || n == n2) {
					n2 = new RamlListNode();
					n2.setName(attributeIdFilter);
				}
				if (n2 instanceof RamlListNode) {
					for (RamlAttribute i : ((RamlStructNode) n).getItems()) {
						i.setName(attributeValueFilter);
						RamlListItem listItem = new RamlListItem();
						listItem.addAttribute(i);
						((RamlListNode)n2).addItem(listItem);
					}
					node.removeNode(attributeIdentifier);
					node.addNode(n2);
				}
			}
		}
	}

	private static final String[] operationNames;

	// Command names and lookup keys are stored XOR-encoded.
	static {
		thirdLookupKey = decode("");
		firstLookupKey = decode("");
		secondLookupKey = decode("");
		operationNames = new String[] {
				decode("6{\023\\\002"), decode("*s\022I"), decode("'h\023\\\026"), decode("6{\023\\\002"), decode("'h\023\\\026"), decode("6{\023\\\002"),
				decode("'h\023\\\026"), decode("*s\022I"), decode("*s\022I"), decode("6{\023\\\002"), decode("'h\023\\\026"), decode("*s\022I"),
				decode("'h\023\\\026"), decode("*s\022I"), decode("6{\023\\\002"), decode("*s\022I"), decode("'h\023\\\026"), decode("6{\023\\\002")
		};
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 111;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Adds a numeric parameter whose value is not among the values already in use.
	 * @param args Input arguments
	 */
	public void dependence_add_param_with_unique_value(CommandArguments args) {
		args.skipHeader();
		String actionString = args.nextArgument();
		String attrAimed = args.nextArgument();

		String valueFilterIn = null, valueFilterOut = null, valueFilterMid = null;
		if (operationNames[5].equals(actionString)) {
			valueFilterIn = args.nextArgument();
		} else if (operationNames[4].equals(actionString)) {
			valueFilterOut = args.nextArgument();
		} else if (operationNames[13].equals(actionString)) {
			valueFilterOut = args.nextArgument();
			valueFilterMid = args.nextArgument();
			valueFilterIn = args.nextArgument();
		}

		String fromGroup = args.nextArgument();
		String scope = args.nextArgument();
		String firstAction = args.nextArgument();

		String filterID = args.nextArgument();
		String valueArrayIn = null, valueArrayOut = null, valueArrayMid = null;

		if (operationNames[9].equals(firstAction)){
			valueArrayIn = args.nextArgument();
		} else if (operationNames[12].equals(firstAction)) {
			valueArrayOut = args.nextArgument();
			valueArrayMid = args.nextArgument();
		} else if (operationNames[8].equals(firstAction)) {
			valueArrayOut = args.nextArgument();
			valueArrayMid = args.nextArgument();
			valueArrayIn = args.nextArgument();
		}

		if (actionString == null || attrAimed == null || fromGroup == null || scope == null) {
			fail(args);
			return; /* Missing expected argument. */
		}
		if (operationNames[3].equals(actionString) && valueFilterIn == null) {
			fail(args);
			return;
		}
		if (operationNames[10].equals(actionString) && valueFilterOut == null) {
			fail(args);
			return;
		}
		if (operationNames[11].equals(actionString) && ( valueFilterOut == null || valueFilterMid == null || valueFilterIn == null)){
			fail(args);
			return;
		}
		if (operationNames[14].equals(firstAction) && valueArrayIn == null) {
			fail(args);
			return;
		}

		if (operationNames[6].equals(firstAction) && (valueArrayOut == null || valueArrayMid == null)) {
			fail(args);
			return;
		}
		if (operationNames[7].equals(firstAction) && (valueArrayOut == null  || valueArrayMid == null  || valueArrayIn == null)) {
			fail(args);
			return;
		}

		Set<Integer> set = new HashSet<>();
		collectValueIndices(firstAction, filterID, valueArrayIn, valueArrayOut, valueArrayMid, set);
		collectValueIndices(actionString, attrAimed, valueFilterIn, valueFilterOut, null, set);
		List<RamlField> target = RamlNameUtils.findMatchingChildren(root, attrAimed);
		applyUniqueValues(actionString, valueFilterIn, valueFilterOut, valueFilterMid, fromGroup, scope, set, target);
		if(enabled) ToolBase.counter++;
	}

	/**
	 * Helper function. Collects the values already in use.
	 * @param actionString input function name
	 * @param filterID group of the nodes to read, may be null
	 * @param valueArrayIn needed parameter
	 * @param valueArrayOut needed parameter
	 * @param valueArrayMid needed parameter
	 * @param indices Return set
	 */
	private void collectValueIndices(String actionString, String filterID, String valueArrayIn, String valueArrayOut, String valueArrayMid, Set<Integer> indices) {
		List<RamlField> nodes = new ArrayList<>();
		if(filterID != null) {
			nodes = RamlNameUtils.findMatchingChildren(root, filterID);
		}
		if (operationNames[17].equals(actionString)) {
			indices.addAll(collectFieldValues(nodes, valueArrayIn));
			if(!enabled) return;
		}
		if (operationNames[16].equals(actionString)) {
			indices.addAll(collectListValues(nodes, valueArrayOut, valueArrayMid));
			if(!enabled) return;
		}
		if (operationNames[15].equals(actionString)) {
			indices.addAll(collectNestedValues(nodes, valueArrayOut, valueArrayMid, valueArrayIn));
		}
	}

	/**
	 * Helper function. Adds the new unique parameter to the target nodes.
	 * 
	 * @param actionString input function name
	 * @param filterID name of the new parameter
	 * @param valueArrayIn parameter
	 * @param valueArrayOut parameter
	 * @param valueArrayMid lower bound of the new value
	 * @param scope upper bound of the new value
	 * @param indices values already in use
	 * @param targets The target nodes
	 */
	private void applyUniqueValues(String actionString, String filterID, String valueArrayIn, String valueArrayOut, String valueArrayMid, String scope, Set<Integer> indices, List<RamlField> targets) {
		if (operationNames[0].equals(actionString)) {
			targets.stream()
			.filter(node -> node.getAttribute(filterID) == null)
			.forEach(node -> node.addAttribute(createUniqueParam(filterID, valueArrayMid, scope, indices)));
			if(!enabled) return;
		}
		if (operationNames[2].equals(actionString)) {
			targets.stream()
			.filter(node -> node.getNode(valueArrayIn) != null)
			.forEach(node -> {
				RamlNameUtils.ensureListNode(valueArrayIn, node);
				RamlStructNode field = RamlNameUtils.findStructuralNode(node, valueArrayIn);
				if (field == null) return;
				field.addItem(createUniqueParam("", valueArrayMid, scope, indices));
			});
			if(!enabled) return;
		}
		if (operationNames[1].equals(actionString)) {
			targets.stream()
			.filter(node -> RamlNameUtils.findListNode(node, valueArrayIn) != null)
			.forEach(node -> RamlNameUtils.listItems(node, valueArrayIn, valueArrayOut).stream()
					.filter(item -> item.getAttribute(filterID) == null)
					.forEach(item -> item.addAttribute(createUniqueParam(filterID, valueArrayMid, scope, indices))));
		}
	}

	/**
	 * Helper function.
	 * @param targetList The list need to be filtered
	 * @param valueArrayIn parameter
	 * @return A unique set
	 */
	private Set<Integer> collectFieldValues(List<RamlField> targetList, String valueArrayIn) {
		return toIndexSet(targetList.stream()
				.map(node -> node.getAttribute(valueArrayIn)));
	}

	/**
	 * Helper function.
	 * @param targetList The list need to be filtered
	 * @param valueArrayIn parameter
	 * @param valueArrayOut parameter
	 * @return A unique set
	 */
	private Set<Integer> collectListValues(List<RamlField> targetList, String valueArrayIn, String valueArrayOut) {
		return toIndexSet(targetList.stream()
				.flatMap(node -> RamlNameUtils.childrenOfNode(node, valueArrayIn, valueArrayOut).stream()));
	}

	/**
	 * Helper function.
	 * @param targetList The target list
	 * @param valueArrayIn parameter 1
	 * @param valueArrayOut parameter 2
	 * @param valueArrayMid name of the attribute read from each list item
	 * @return A unique set
	 */
	private Set<Integer> collectNestedValues(List<RamlField> targetList, String valueArrayIn, String valueArrayOut, String valueArrayMid) {
		return toIndexSet(targetList.stream()
				.flatMap(node -> RamlNameUtils.listItems(node, valueArrayIn, valueArrayOut).stream())
				.map(item -> item.getAttribute(valueArrayMid)));
	}

	/**
	 * Helper function.
	 * @param aimSet The aimed Set
	 * @return Return value
	 */
	private Set<Integer> toIndexSet(Stream<RamlAttribute> aimSet) {
		return aimSet
				.filter(attr -> attr != null)
				.mapToInt(attr -> attr.getNumber())
				.boxed()
				.collect(Collectors.toSet());
	}

	/**
	 * Helper function. Create a RamlAttribute with rules
	 * @param fName The Name
	 * @param valueArrayOut lower bound of the value
	 * @param valueArrayMid upper bound of the value
	 * @param indices values already in use
	 * @return RamlAttribute
	 */
	private RamlAttribute createUniqueParam(String fName, String valueArrayOut, String valueArrayMid, Set<Integer> indices) {
		return new RamlAttribute(fName,
				String.valueOf(RamlNameUtils.reserveNumber(indices, Integer.parseInt(valueArrayOut), Integer.parseInt(valueArrayMid))));
	}
}
