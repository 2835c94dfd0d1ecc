/*
 * Mutable implementation of ColumnType holding a name, value and unit as text plus a column kind,
 * all filled through setters after construction.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

public class ColumnTypeImpl implements ColumnType {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	private String unit;
	/**
	 * Starts as ColumnKind.EMPTY, so getKind returns null only after setKind(null); the three
	 * strings stay null until set.
	 */
	private ColumnKind kind = ColumnKind.EMPTY;
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public ColumnKind getKind() {
		return kind;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setKind(ColumnKind kind) {
		this.kind = kind;
	}
}
