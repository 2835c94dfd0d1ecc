package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.Equipment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cells of the equipment's antenna configurations: a cell is an antenna configuration with the properties
 * id, band, tag and reverseSort; candidates are written "id:band:type:rank", comma-separated.
 */
public final class CellUtils {

	private CellUtils() {
	}

	public static List<AntennaConfig> getCells(Equipment root) {
		return root.getAntennaConfigs();
	}

	public static boolean isActive(AntennaConfig config) {
		return "enabled".equals(config.getState());
	}

	/** The configuration named primary, or null. */
	public static AntennaConfig findPrimary(Equipment root) {
		for (AntennaConfig config : root.getAntennaConfigs()) {
			if ("primary".equals(config.getName())) {
				return config;
			}
		}
		return null;
	}

	/** The configuration at that index, or null. */
	public static AntennaConfig findCell(Equipment root, int index) {
		return index < root.getAntennaConfigs().size() ? root.getAntennaConfigs().get(index) : null;
	}

	/** Whether the cells are in more than one row: more than a primary and a fallback. */
	public static boolean isMultiRow(Equipment root) {
		return root.getAntennaConfigs().size() > 2;
	}

	public static boolean isTagged(AntennaConfig config) {
		return getTag(config) != null;
	}

	public static String getTag(AntennaConfig config) {
		return config.getProperty("tag");
	}

	public static boolean hasChildren(AntennaConfig config) {
		return !config.getCells().isEmpty();
	}

	public static int getCellId(AntennaConfig config) {
		return number(config.getProperty("id"));
	}

	public static int getCellBand(AntennaConfig config) {
		return number(config.getProperty("band"));
	}

	public static boolean usesReverseSort(AntennaConfig config) {
		return Boolean.parseBoolean(config.getProperty("reverseSort"));
	}

	public static List<Candidate> parseCandidates(String text) {
		List<Candidate> candidates = new ArrayList<Candidate>();
		for (String item : text.split(",")) {
			String[] fields = item.trim().split(":");
			candidates.add(new Candidate(number(fields[0]), number(fields[1]), number(fields[2]), number(fields[3])));
		}
		return candidates;
	}

	private static int number(String text) {
		return text == null ? 0 : Integer.parseInt(text.trim());
	}
}
