/*
 * Read-only view of one measured item: identity, four timestamped statistics, min and max text,
 * column attributes and a timestamp.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface SfpItem extends Serializable {
	public String getName();
	public ParsedEntry getKind();
	public String getDescription();
	TimestampedValue getCurrentValue();
	TimestampedValue getMinValue();
	TimestampedValue getMaxValue();
	TimestampedValue getAverageValue();
	public String getMinText();
	public String getMaxText();
	public List<ColumnType> getAttributes();
	public Date getTimestamp();
}
