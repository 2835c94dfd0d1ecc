/*
 * Maps tag names from SfpTagNames to three enum kinds: parameter ids, fields and parsed entries.
 * The constructor fills all three maps once. The find methods do the reverse lookup, from an enum
 * constant back to its tag name, by scanning the map entries. The getters hand out the maps
 * themselves, so entries a caller adds or removes change what later lookups return.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class SfpMappings {

	/**
	 * Each map is keyed by tag name, so a name put twice keeps only the later constant.
	 */
	private Map<String, ParamId> paramIdNames = new HashMap<String, ParamId>();
	private Map<String, ParsedEntry> entryNames = new HashMap<String, ParsedEntry>();
	private Map<String, SfpField> fieldNames = new HashMap<String, SfpField>();

	public Map<String, ParamId> getParamIdNames() {
		return paramIdNames;
	}

	public Map<String, SfpField> getFieldNames() {
		return fieldNames;
	}

	public Map<String, ParsedEntry> getEntryNames() {
		return entryNames;
	}

	public SfpMappings() {
		// Each populate method puts entries only into its own map, so the order of these three
		// calls does not change the result.
		this.populateParamIdMappings();
		this.populateFieldMappings();
		this.populateEntryMappings();
	}

	public Optional<String> findParamIdName(ParamId x) {
		// Scans every entry on each call and gives an empty Optional when no tag name maps to x. A
		// null argument throws NullPointerException because equals is called on it. findFirst over
		// a HashMap follows no set order, so a constant reachable through several names may come
		// back as any of them.
		return paramIdNames.entrySet().stream().filter(e -> x.equals(e.getValue())).map(Map.Entry::getKey).findFirst();
	}

	public Optional<String> findFieldName(SfpField x) {
		// The same reverse scan, over the field map.
		return fieldNames.entrySet().stream().filter(e -> x.equals(e.getValue())).map(Map.Entry::getKey).findFirst();
	}

	public Optional<String> findFieldNameForValue(SfpField y) {
		// Scans the field map just as findFieldName does.
		return fieldNames.entrySet().stream().filter(e -> y.equals(e.getValue())).map(Map.Entry::getKey).findFirst();
	}

	public Optional<String> findEntryName(ParsedEntry x) {
		// The same reverse scan, over the entry map.
		return entryNames.entrySet().stream().filter(e -> x.equals(e.getValue())).map(Map.Entry::getKey).findFirst();
	}

	/**
	 * Keys are the tag names that identify item kinds; a tag name not put here, nor added later
	 * through getEntryNames, has no ParsedEntry.
	 */
	private void populateEntryMappings() {
		entryNames.put(SfpTagNames.TRANSCEIVER_TX_POWER, ParsedEntry.TRANSCEIVER_TX_POWER);
		entryNames.put(SfpTagNames.TRANSCEIVER_RX_OPTICAL_POWER, ParsedEntry.TRANSCEIVER_RX_OPTICAL_POWER);
		entryNames.put(SfpTagNames.MODULE_TEMPERATURE, ParsedEntry.MODULE_TEMPERATURE);
		entryNames.put(SfpTagNames.TRANSCEIVER_TX_SUPPLY_VOLTAGE, ParsedEntry.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
		entryNames.put(SfpTagNames.TRANSCEIVER_TX_BIAS_CURRENT, ParsedEntry.TRANSCEIVER_TX_BIAS_CURRENT);
		entryNames.put(SfpTagNames.SFP_RX_POWER, ParsedEntry.SFP_RX_POWER);
		entryNames.put(SfpTagNames.SFP_TX_POWER, ParsedEntry.SFP_TX_POWER);
		entryNames.put(SfpTagNames.SFP_TEMPERATURE, ParsedEntry.SFP_TEMPERATURE);
		entryNames.put(SfpTagNames.SFP_TX_VOLTAGE, ParsedEntry.SFP_TX_VOLTAGE);
		entryNames.put(SfpTagNames.SFP_BIAS_CURRENT, ParsedEntry.SFP_BIAS_CURRENT);
		entryNames.put(SfpTagNames.LINK_ESTIMATED_BER, ParsedEntry.LINK_ESTIMATED_BER);
	}

	/**
	 * Field tag names cover identity data, alarm and warning thresholds, and bit-rate limits; a
	 * name absent here has no SfpField.
	 */
	private void populateFieldMappings() {
		fieldNames.put(SfpTagNames.VENDOR, SfpField.VENDOR);
		fieldNames.put(SfpTagNames.SERIAL_NUMBER, SfpField.SERIAL_NUMBER);
		fieldNames.put(SfpTagNames.CONNECTOR_TYPE, SfpField.CONNECTOR_TYPE);
		fieldNames.put(SfpTagNames.SFP_PHYSICAL_PORT, SfpField.SFP_PHYSICAL_PORT);
		fieldNames.put(SfpTagNames.SFP_WAVELENGTH, SfpField.SFP_WAVELENGTH);
		fieldNames.put(SfpTagNames.SFP_TRANSMISSION_MODE, SfpField.SFP_TRANSMISSION_MODE);
		fieldNames.put(SfpTagNames.SFP_TRANSMISSION_RATE, SfpField.SFP_TRANSMISSION_RATE);
		fieldNames.put(SfpTagNames.TRANSMISSION_DISTANCE, SfpField.TRANSMISSION_DISTANCE);

		fieldNames.put(SfpTagNames.TX_POWER_HIGH_ALARM_THRESHOLD, SfpField.TX_POWER_HIGH_ALARM_THRESHOLD);
		fieldNames.put(SfpTagNames.TX_POWER_LOW_ALARM_THRESHOLD, SfpField.TX_POWER_LOW_ALARM_THRESHOLD);
		fieldNames.put(SfpTagNames.TX_POWER_HIGH_WARNING_THRESHOLD, SfpField.TX_POWER_HIGH_WARNING_THRESHOLD);
		fieldNames.put(SfpTagNames.TX_POWER_LOW_WARNING_THRESHOLD, SfpField.TX_POWER_LOW_WARNING_THRESHOLD);

		fieldNames.put(SfpTagNames.RX_POWER_HIGH_ALARM_THRESHOLD, SfpField.RX_POWER_HIGH_ALARM_THRESHOLD);
		fieldNames.put(SfpTagNames.RX_POWER_LOW_ALARM_THRESHOLD, SfpField.RX_POWER_LOW_ALARM_THRESHOLD);
		fieldNames.put(SfpTagNames.RX_POWER_HIGH_WARNING_THRESHOLD, SfpField.RX_POWER_HIGH_WARNING_THRESHOLD);
		fieldNames.put(SfpTagNames.RX_POWER_LOW_WARNING_THRESHOLD, SfpField.RX_POWER_LOW_WARNING_THRESHOLD);

		fieldNames.put(SfpTagNames.TEMPERATURE_HIGH_ALARM_THRESHOLD, SfpField.TEMPERATURE_HIGH_ALARM_THRESHOLD);
		fieldNames.put(SfpTagNames.TEMPERATURE_LOW_ALARM_THRESHOLD, SfpField.TEMPERATURE_LOW_ALARM_THRESHOLD);
		
		fieldNames.put(SfpTagNames.PART_NUMBER, SfpField.PART_NUMBER);
		fieldNames.put(SfpTagNames.REVISION, SfpField.REVISION);
		fieldNames.put(SfpTagNames.COMPLIANCE_CODE, SfpField.COMPLIANCE_CODE);
		fieldNames.put(SfpTagNames.RX_POWER_MEASUREMENT, SfpField.RX_POWER_MEASUREMENT);	

		fieldNames.put(SfpTagNames.NOMINAL_BIT_RATE, SfpField.NOMINAL_BIT_RATE);
		fieldNames.put(SfpTagNames.LOWER_BIT_RATE_LIMIT, SfpField.LOWER_BIT_RATE_LIMIT);
		fieldNames.put(SfpTagNames.UPPER_BIT_RATE_LIMIT, SfpField.UPPER_BIT_RATE_LIMIT);
		fieldNames.put(SfpTagNames.LINK_BIT_RATE, SfpField.LINK_BIT_RATE);
	}

	/**
	 * A tag name not put here, nor added later through getParamIdNames, has no ParamId.
	 */
	private void populateParamIdMappings() {
		paramIdNames.put(SfpTagNames.LINK_SPEED, ParamId.LINK_SPEED);
		paramIdNames.put(SfpTagNames.LINK_TYPE, ParamId.LINK_TYPE);
		paramIdNames.put(SfpTagNames.LINE_CODE_VIOLATIONS, ParamId.LINE_CODE_VIOLATIONS);
		paramIdNames.put(SfpTagNames.BIT_ERROR_RATE, ParamId.BIT_ERROR_RATE);
		paramIdNames.put(SfpTagNames.LINK_CABLE_DELAY, ParamId.LINK_CABLE_DELAY);
	}
}
