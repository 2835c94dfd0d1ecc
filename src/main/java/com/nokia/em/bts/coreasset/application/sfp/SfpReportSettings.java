package com.nokia.em.bts.coreasset.application.sfp;

/**
 * How the SFP report formats a measured value: the value followed by the unit its item describes.
 */
public class SfpReportSettings {

	public String format(String value, String description) {
		if (value == null) {
			return "";
		}
		return description == null || description.isEmpty() ? value : value + " " + description;
	}
}
