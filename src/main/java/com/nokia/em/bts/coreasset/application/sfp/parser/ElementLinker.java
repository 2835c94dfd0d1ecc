/*
 * Static helpers that wire parsed items and containers into records by name. An item moves onto a
 * free container with a matching name, or else onto a container held by an unmodified record. Then
 * each free container whose name equals a record's primary or secondary container name takes that
 * slot. Matched items and containers are removed from the caller's lists, so only the unplaced
 * ones remain there.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.List;

public abstract class ElementLinker {

	public static void linkRecords(List<SfpRecord> records, List<SfpContainer> containers) {
		attachContainers(records, containers);
	}
	
	public static void linkWithReader(SfpXmlReader nameResolver, List<SfpRecord> records,
			List<SfpContainer> containers, List<SfpItem> items) {
		// Items go first, so those placed on a free container travel with it into the records.
		attachItems(nameResolver, records, containers, items);
		attachContainers(records, containers);
	}
	
	private static void attachItems(SfpXmlReader nameResolver, List<SfpRecord> records,
			List<SfpContainer> containers, List<SfpItem> items) {
		// Removing the matched item and stepping i back stops the element that shifts into slot i
		// from being skipped.
		for (int i = 0; i < items.size(); i++) {
			SfpItem item = items.get(i);
			// Free containers are searched before the containers that records already hold.
			SfpContainer container = findContainerByName(nameResolver, containers, item.getName());
			if (container == null) {
				container = findRecordContainer(nameResolver, records, item.getName());
			}
			if (container != null) {
				((SfpContainerImpl)container).addItem(item);
				items.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Each record needs a primary and a secondary container with non-null names, since both names
	 * are compared directly. Matching goes on past the first hit, so one container can fill slots
	 * in several records.
	 */
	private static void attachContainers(List<SfpRecord> records, List<SfpContainer> containers) {
		for (int i = 0; i < containers.size(); i++) {
			SfpContainer container = containers.get(i);
			boolean found = false;
			for (SfpRecord record : records) {
				SfpContainer primary = record.getPrimaryContainer();
				SfpContainer secondary = record.getSecondaryContainer();
				if (primary.getName().equals(container.getName())) {
					((SfpRecordImpl)record).setPrimaryContainer(container);
					found = true;
				}
				if (secondary.getName().equals(container.getName())) {
					((SfpRecordImpl)record).setSecondaryContainer(container);
					found = true;
				}
			}
			if (found) {
				containers.remove(i);
				i--;
			}
		}
	}

	private static SfpContainer findContainerByName(SfpXmlReader nameResolver,
			List<SfpContainer> containers, String name) {
		String actualName = nameResolver.resolveName(name);
		for (SfpContainer c : containers) {
			if (c.getName().equals(actualName))
				return c;
		}
		return null;
	}
	
	private static SfpContainer findRecordContainer(SfpXmlReader nameResolver, 
			List<SfpRecord> records, String name) {
		String actualName = nameResolver.resolveName(name);
		for (SfpRecord r : records) {
			// Modified records are passed over, so their containers never receive items here.
			if (r.isModified())
				continue;
			SfpContainer primary = r.getPrimaryContainer();
			SfpContainer secondary = r.getSecondaryContainer();
			if (primary.getName().equals(actualName))
				return primary;
			if (secondary.getName().equals(actualName))
				return secondary;
		}
		return null;
	}
	
}
