package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * What a message does with an object; toString() is the operation attribute's value.
 */
public enum Operation {
	CREATE, UPDATE, DELETE;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
