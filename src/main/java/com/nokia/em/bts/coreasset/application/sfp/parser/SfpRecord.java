/*
 * Read-only view of a named record with a primary and a secondary container and per-parameter
 * primary and secondary values; withPrimaryValue yields a record with one changed primary value.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.Serializable;
import java.util.Optional;
import java.util.Set;

public interface SfpRecord extends Serializable {
	public String getName();
	public SfpContainer getPrimaryContainer();
	public SfpContainer getSecondaryContainer();
	public Optional<String> getPrimaryValue(ParamId name);
	public Set<ParamId> getKeys();
	public Optional<String> getSecondaryValue(ParamId name);
	public boolean isModified();
	
	public SfpRecord withPrimaryValue(ParamId name, String value);
}
