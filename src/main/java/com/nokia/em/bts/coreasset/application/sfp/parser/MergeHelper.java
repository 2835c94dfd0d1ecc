package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Merges the fields of SfpDomParser's record and container elements into the model: link values and SFP fields by
 * their wire names (SfpMappings), diagnostic items carrying on the range of the same SFP's earlier values.
 */
public class MergeHelper {

	private static final String NAME = "name";
	private static final String PRIMARY = "primarySfp";
	private static final String SECONDARY = "secondarySfp";
	private static final String UNIT = "unit";

	private final SfpMappings mappings = new SfpMappings();
	private final Map<String, SfpContainer> oldContainers = new HashMap<String, SfpContainer>();

	/** Keeps the SFPs of the earlier records, whose ranges the new items carry on. */
	public void prepare(List<SfpRecord> oldRecords) {
		oldContainers.clear();
		for (SfpRecord record : oldRecords) {
			for (SfpContainer container : new SfpContainer[] {record.getPrimaryContainer(), record.getSecondaryContainer()}) {
				if (container != null) {
					oldContainers.put(container.getName(), container);
				}
			}
		}
	}

	/** Starts a message; nothing of one element is held over to the next. */
	public void reset() {
	}

	public void mergeRecord(SfpRecordImpl record, String fieldName, String fieldValue) {
		if (record.getPrimaryContainer() == null) {
			record.setPrimaryContainer(new SfpContainerImpl());
			record.setSecondaryContainer(new SfpContainerImpl());
		}
		if (NAME.equals(fieldName)) {
			record.setName(fieldValue.trim());
		} else if (PRIMARY.equals(fieldName)) {
			((SfpContainerImpl) record.getPrimaryContainer()).setName(fieldValue.trim());
		} else if (SECONDARY.equals(fieldName)) {
			((SfpContainerImpl) record.getSecondaryContainer()).setName(fieldValue.trim());
		} else if (mappings.getParamIdNames().containsKey(fieldName)) {
			record.setPrimaryValue(mappings.getParamIdNames().get(fieldName), fieldValue.trim());
		}
	}

	public void mergeContainer(SfpContainerImpl container, Node child) {
		String fieldName = child.getNodeName();
		String value = child.getTextContent().trim();
		if (NAME.equals(fieldName)) {
			container.setName(value);
		} else if (mappings.getFieldNames().containsKey(fieldName)) {
			SfpField field = mappings.getFieldNames().get(fieldName);
			container.setParameterValue(field, value);
			Node unit = child.getAttributes().getNamedItem(UNIT);
			if (unit != null) {
				container.setParameterUnit(field, unit.getNodeValue());
			}
		} else if (mappings.getEntryNames().containsKey(fieldName)) {
			SfpItemImpl item = new SfpItemImpl();
			item.setName(container.getName() + "/" + fieldName);
			item.setKind(mappings.getEntryNames().get(fieldName));
			SfpContainer old = oldContainers.get(container.getName());
			SfpItem oldItem = old == null ? null : old.getItem(item.getKind());
			if (oldItem != null && oldItem.getMinText() != null) {
				item.setMinText(oldItem.getMinText());
				item.setMaxText(oldItem.getMaxText());
			}
			item.setMinValue(value);
			container.addItem(item);
		}
	}
}
