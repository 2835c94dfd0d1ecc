/*
 * Mutable record filled through setters, with primary and secondary values kept in separate maps
 * keyed by parameter id. withPrimaryValue leaves this record as it is and returns a copy with one
 * primary value replaced. The copy has its own value maps but shares the same container objects.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class SfpRecordImpl implements SfpRecord {
	private static final long serialVersionUID = -387901119021327799L;
	private String name;
	private SfpContainer primaryContainer;
	private SfpContainer secondaryContainer;
	private Map<ParamId,String> primaryValues = new HashMap<ParamId,String>();
	private Map<ParamId,String> secondaryValues = new HashMap<ParamId,String>();
	/**
	 * ElementLinker skips records with this flag set when looking for a container to receive
	 * items.
	 */
	private boolean modified = false;
	
	public String getName() {
		return name;
	}

	public SfpContainer getPrimaryContainer() {
		return primaryContainer;
	}

	public SfpContainer getSecondaryContainer() {
		return secondaryContainer;
	}

	public Optional<String> getPrimaryValue(ParamId name) {
		return Optional.ofNullable(primaryValues.get(name));
	}

	public Optional<String> getSecondaryValue(ParamId name) {
		return Optional.ofNullable(secondaryValues.get(name));
	}
	
	public boolean isModified() {
		return modified;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPrimaryContainer(SfpContainer primaryContainer) {
		this.primaryContainer = primaryContainer;
	}

	public void setSecondaryContainer(SfpContainer secondaryContainer) {
		this.secondaryContainer = secondaryContainer;
	}
	
	public void setPrimaryValue(ParamId name, String value) {
		primaryValues.put(name, value);
	}

	public void setSecondaryValue(ParamId name, String value) {
		secondaryValues.put(name, value);
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public Set<ParamId> getKeys() {
		// Only keys with a primary value are listed; a key set only through setSecondaryValue is
		// left out.
		return primaryValues.keySet();
	}
	
	@Override
	public SfpRecord withPrimaryValue(ParamId name, String value) {
		SfpRecordImpl copy = this.copyRecord();
		copy.setPrimaryValue(name, value);
		return copy;
	}
	
	private SfpRecordImpl copyRecord() {
		SfpRecordImpl copy = new SfpRecordImpl();

		copy.setName(this.getName());
		copy.setSecondaryContainer(this.getSecondaryContainer());
		copy.setModified(this.isModified());
		copy.setPrimaryContainer(this.getPrimaryContainer());

		for(ParamId key: this.getKeys()) {
			Optional<String> primaryValue = this.getPrimaryValue(key);
			Optional<String> secondaryValue = this.getSecondaryValue(key);
			
			// Keys without a secondary value get null at first, but the putAll below then copies
			// every secondary entry of this record. As a result, each value read through
			// getSecondaryValue on the copy matches this record's.
			copy.setPrimaryValue(key, primaryValue.orElse(null));
			copy.setSecondaryValue(key, secondaryValue.orElse(null));
		}
		copy.secondaryValues.putAll(secondaryValues);
		return copy;
	}
}
