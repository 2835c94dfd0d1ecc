package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.Serializable;

/**
 * One column of a diagnostic item's histogram: its name, value, unit and kind.
 */
public interface ColumnType extends Serializable {

	/** The kinds of histogram columns; EMPTY when the kind is not known. */
	enum ColumnKind {
		EMPTY, RANGE, COUNT
	}

	String getName();

	String getValue();

	String getUnit();

	ColumnKind getKind();
}
