/*
 * Mutable value and timestamp pair; both start null and are set independently, which lets
 * SfpItemImpl fill one statistic's value and time through separate setters.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.Date;

public class TimestampedValueImpl implements TimestampedValue {
	private static final long serialVersionUID = -9071518980600479626L;
	private String value;
	private Date timestamp;
	
	public TimestampedValueImpl() {
	}
	
	public String getValue() {
		return value;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}	
}
