/*
 * Read-only view of a named container with parameter values and units keyed by field, and items
 * keyed by parsed entry; SfpContainerImpl adds the setters.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface SfpContainer extends Serializable {
	public String getName();
	public Optional<String> getParameterValue(SfpField name);
	public Optional<String> getParameterUnit(SfpField name);
	public SfpItem getItem(ParsedEntry kind);
	public Set<SfpField> getParameters();
	public Set<ParsedEntry> getItemKeys();
	public Collection<SfpItem> getItems();
}
