package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The values of a link, kept for each of its two ends.
 */
public enum ParamId {
	LINK_SPEED, LINK_TYPE, LINE_CODE_VIOLATIONS, BIT_ERROR_RATE, LINK_CABLE_DELAY
}
