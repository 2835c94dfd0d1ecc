package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The kind of a diagnostic measurement of an SFP; toString() is its name on the wire.
 */
public enum ParsedEntry {
	EMPTY(""),
	TRANSCEIVER_TX_POWER(SfpTagNames.TRANSCEIVER_TX_POWER),
	TRANSCEIVER_RX_OPTICAL_POWER(SfpTagNames.TRANSCEIVER_RX_OPTICAL_POWER),
	MODULE_TEMPERATURE(SfpTagNames.MODULE_TEMPERATURE),
	TRANSCEIVER_TX_SUPPLY_VOLTAGE(SfpTagNames.TRANSCEIVER_TX_SUPPLY_VOLTAGE),
	TRANSCEIVER_TX_BIAS_CURRENT(SfpTagNames.TRANSCEIVER_TX_BIAS_CURRENT),
	SFP_RX_POWER(SfpTagNames.SFP_RX_POWER),
	SFP_TX_POWER(SfpTagNames.SFP_TX_POWER),
	SFP_TEMPERATURE(SfpTagNames.SFP_TEMPERATURE),
	SFP_TX_VOLTAGE(SfpTagNames.SFP_TX_VOLTAGE),
	SFP_BIAS_CURRENT(SfpTagNames.SFP_BIAS_CURRENT),
	LINK_ESTIMATED_BER(SfpTagNames.LINK_ESTIMATED_BER);

	private final String wireName;

	ParsedEntry(String wireName) {
		this.wireName = wireName;
	}

	public boolean isTemperature() {
		return this == MODULE_TEMPERATURE || this == SFP_TEMPERATURE;
	}

	@Override
	public String toString() {
		return wireName;
	}
}
