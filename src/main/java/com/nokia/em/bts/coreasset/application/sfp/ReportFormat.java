package com.nokia.em.bts.coreasset.application.sfp;

import com.nokia.em.bts.coreasset.application.sfp.report.ReportWriter;

/**
 * How the SFP report shows its entries: their labels and values, and the writer of the report file.
 */
public final class ReportFormat {

	private ReportFormat() {
	}

	/** The label of an entry, e.g. "Module temperature" for MODULE_TEMPERATURE. */
	public static String getLabel(Enum<?> entry) {
		String name = entry.name().replace('_', ' ').toLowerCase();
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/** The value as shown; a temperature with its unit, degrees Celsius. */
	public static String formatValue(boolean isTemperature, String rawValue) {
		if (rawValue == null) {
			return "";
		}
		return isTemperature ? rawValue + " \u00b0C" : rawValue;
	}

	public static ReportWriter createWriter() {
		return new ReportWriter();
	}
}
