/*
 * Picks a primary antenna cell from the model's root configuration, guided by candidates parsed
 * from a model property that is chosen by the primary flag. selectPrimary first tries active cells
 * that match a candidate by id and band. Without candidates, it tries the root's primary cell
 * instead. Failing that, it falls back to a tagged cell. Parse failures are logged and degrade to
 * an empty list or an empty Candidate.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.AntennaConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class CellResolver extends BaseResolver {

	/**
	 * Used only for the second sort pass in getCandidates and getSortedCandidates, after the
	 * natural-order sort.
	 */
	private CandidateComparator comparator = new CandidateComparator();
	static final private String[] STRINGS = new String[]{decode("KgTK)"),decode("MdT^)"),decode("^vYU.Yt^"),decode("^vYU.Yt^"),decode("[v[]%\\vA\\?"),decode("[v[]%\\vA\\?"),decode("[v[]%\\vA\\?"),decode("He\\T-JnvX\"\\~QX8]d"),decode("He\\T-JnvX\"\\~QX8]d"),decode(""),decode(""),decode("[v[]%\\vA\\?"),decode("He\\T-JnvX\"\\~QX8]d"),decode("He\\T-JnvX\"\\~QX8]d")};
		

	/**
	 * XORs each char with one of five fixed keys picked by its index modulo 5, so index 7 uses the
	 * key of case 2.
	 */
	static String decode(String encoded) {
		StringBuilder sb = new StringBuilder();
		char c;
		int length = encoded.length();
		for (int i = 0; i < length; i++) {
			c = encoded.charAt(i);
			switch (i % 5) {
			case 0:
				c ^= '8';
				break;
			case 1:
				c ^= '\027';
				break;
			case 2:
				c ^= '5';
				break;
			case 3:
				c ^= '9';
				break;
			default:
				c ^= 'L';
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Orders candidates by rank; within the same band a candidate of type 6
	 * is placed after candidates of other types.
	 */
	class CandidateComparator implements Comparator<Candidate> {
		@Override
		public int compare(Candidate o1, Candidate o2) {
			// Example: in the same band, o1 of type 6 and o2 of type 2 gives 1, so o1 sorts later
			// whatever the ranks; different bands compare by rank alone.
			if (o1.getBand() == o2.getBand()) {
				if (o1.getType() == 6 && o2.getType() != 6) {
					return 1;
				}
				if (o2.getType() == 6 && o1.getType() != 6) {
					return -1;
				}
			}
			return o1.getRank() - o2.getRank();
		}
	}

	public CellResolver(AntennaConfig model) {
		super(model);
	}

	@Override
	public AntennaConfig selectPrimary() {
		if (hasCandidates()) {
			for (AntennaConfig config : CellUtils.getCells(model.getRootConfig())) {
				if (CellUtils.isActive(config) && hasMatchingCandidate(config)) {
					// A matching cell whose property equals the marker ends the search with null;
					// a matching but unacceptable cell is skipped and the loop goes on.
					if (STRINGS[0].equals(config.getProperty(STRINGS[1]))) {
						return null;
					} else {
						if (isAcceptable(config)) {
							return config;
						}
					}
				}
			}
		} else {
			if (isAcceptable(CellUtils.findPrimary(model.getRootConfig()))) {
				return CellUtils.findPrimary(model.getRootConfig());
			}
		}

		// Reached when no candidate cell or primary cell was accepted; without this property on
		// the primary cell there is no tagged-cell fallback.
		if (CellUtils.findPrimary(model.getRootConfig()).getProperty(STRINGS[2]) == null) {
			return null;
		}
		for (AntennaConfig config : CellUtils.getCells(model.getRootConfig())) {
			if (CellUtils.isTagged(config)) {
				String tag = CellUtils.getTag(config);
				if (STRINGS[3].equalsIgnoreCase(tag)) {
					return config;
				}
			}
		}
		return null;
	}

	@Override
	public int getRank() {
		// Candidate type serves as the rank only for a primary cell without children; with no
		// parsable candidate it is an empty Candidate's type.
		if (CellUtils.hasChildren(CellUtils.findPrimary(model.getRootConfig()))) {
			return model.getDefaultValue();
		}
		return getFirstCandidate().getType();
	}

	public boolean hasMatchingCandidate(AntennaConfig config) {
		for (Candidate candidate : getCandidates()) {
			if (candidate.getId() == CellUtils.getCellId(config)
					&& candidate.getBand() == CellUtils.getCellBand(config)) {
				return true;
			}
		}
		return false;
	}

	public List<Candidate> getCandidates() {
		try {
			// Any parse or property error is logged and becomes an empty list, so
			// hasMatchingCandidate then matches nothing.
			if (!isPrimaryFlagSet() && model.getProperty(STRINGS[11]) != null) {
				return getSortedCandidates();
			} else if (isPrimaryFlagSet() && model.getProperty(STRINGS[12]) != null) {
				List<Candidate> candidates = CellUtils.parseCandidates(model
						.getProperty(STRINGS[13]));
				Collections.sort(candidates);
				if (getFallbackCell() != null
						&& CellUtils.usesReverseSort(getFallbackCell())) {
					Collections.sort(candidates, comparator);
				}
				return candidates;
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(STRINGS[10], e);
		}
		return new ArrayList<Candidate>();
	}

	public Candidate getFirstCandidate() {
		try {
			if (!isPrimaryFlagSet() && model.getProperty(STRINGS[6]) != null) {
				// Takes the first entry in parsed order, not sorted order; an empty list throws
				// inside the try and yields new Candidate().
				return CellUtils.parseCandidates(model.getProperty(STRINGS[5])).get(0);
			} else if (isPrimaryFlagSet() && model.getProperty(STRINGS[8]) != null) {
				return CellUtils.parseCandidates(model.getProperty(STRINGS[7])).get(0);
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(STRINGS[9], e);
		}
		return new Candidate();
	}

	public boolean hasCandidates() {
		// Candidates count as present only when the first one has a positive id.
		return getFirstCandidate().getId() > 0;
	}

	private List<Candidate> getSortedCandidates() {
		List<Candidate> candidates = CellUtils.parseCandidates(model.getProperty(STRINGS[4]));
		Collections.sort(candidates);
		if (getFallbackCell() != null
				&& CellUtils.usesReverseSort(getFallbackCell())) {
			Collections.sort(candidates, comparator);
		}
		return candidates;
	}

	@Override
	public AntennaConfig getFallbackCell() {
		return CellUtils.findCell(model.getRootConfig(), getFallbackIndex());
	}

	public int getFallbackIndex() {
		// On a multi-row root the first candidate's band selects the fallback cell; otherwise
		// index 1 is used.
		if (CellUtils.isMultiRow(model.getRootConfig())) {
			return getFirstCandidate().getBand();
		} else {
			return 1;
		}
	}

	public boolean isPrimaryFlagSet() {
		// A null flag counts as not set.
		if (model.getFlagValue() == null) {
			return false;
		}
		return model.getFlagValue().booleanValue();
	}

	@Override
	public String describe() {
		try {
			return getLabel() + " " + getFirstCandidateLabel();
		} catch (Exception e) {
			return super.describe();
		}
	}

	public String getFirstCandidateLabel() {
		try {
			// Uses the sorted list, so it may differ from getFirstCandidate; an empty list throws
			// and the model's default value is shown instead.
			return getCandidates().get(0).describe();
		} catch (Exception e) {
			return String.valueOf(model.getDefaultValue());
		}
	}

}
