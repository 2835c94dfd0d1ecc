/*
 * HashMap-backed container: parameter values and units sit in two maps keyed by the same field,
 * and items sit under their own kind.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class SfpContainerImpl implements SfpContainer {
	private static final long serialVersionUID = -4551572153065760943L;
	
	private String name;
	private Map<SfpField,String> parameterValues = new HashMap<SfpField,String>();
	private Map<SfpField,String> parameterUnits = new HashMap<SfpField,String>();
	private Map<ParsedEntry,SfpItem> items = new HashMap<ParsedEntry,SfpItem>();

	public String getName() {
		return name;
	}

	public Optional<String> getParameterValue(SfpField name) {
		// A stored null and an absent field both give an empty Optional.
		return Optional.ofNullable(parameterValues.get(name));
	}
	
	public Optional<String> getParameterUnit(SfpField name) {
		return Optional.ofNullable(parameterUnits.get(name));
	}
	
	public SfpItem getItem(ParsedEntry key) {
		return items.get(key);
	}

	public Collection<SfpItem> getItems() {
		// Read-only view of the live map, so later changes to the items show through it.
		return Collections.unmodifiableCollection(items.values());
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParameterValue(SfpField name, String value) {
		parameterValues.put(name, value);
	}

	public void setParameterUnit(SfpField name, String unit) {
		parameterUnits.put(name, unit);
	}
	
	public void addItem(SfpItem item) {
		// Keyed by the item's kind, so a second item of the same kind replaces the first.
		items.put(item.getKind(), item);
	}
	
	public void removeItem(ParsedEntry itemKey) {
		items.remove(itemKey);
	}
	
	public void clearItems() {
		items.clear();
	}

	@Override
	public Set<SfpField> getParameters() {
		// Live key set of the value map. A field with only a unit is left out, and removing a key
		// here drops its value from the container.
		return parameterValues.keySet();
	}

	@Override
	public Set<ParsedEntry> getItemKeys() {
		return items.keySet();
	}

	private boolean deleted;

	/** The SFP was removed; its record keeps it, and the report leaves it out. */
	public void markDeleted() {
		deleted = true;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
