/*
 * Read-only pair of a text value and the time it refers to.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.Serializable;
import java.util.Date;

public interface TimestampedValue extends Serializable {
	String getValue();
	Date getTimestamp();
}
