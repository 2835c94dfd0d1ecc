package com.nokia.em.bts.coreasset.application.sfp.report;

import java.util.Optional;

/**
 * Entries stored in report list consist of a name, a label, an optional
 * description and a selection flag.
 */
public class ReportEntry implements Comparable<ReportEntry> {
	private String name;
	private String label;
	private Optional<String> description;
	private boolean selected;
	private static final String SEPARATOR = decode("");

	public ReportEntry(final String name, final String label, final String description, final boolean selected) {
		this.name = name;
		this.label = label;
		this.description = Optional.ofNullable(description);
		this.selected = selected;
	}

	@Override
	public String toString() {
		String entryName = label;
		if (description.isPresent()) {
			entryName += SEPARATOR + description.orElse(""); 
		}
		return entryName;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description.orElse("");
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Used to compare entry descriptions and labels together with value
	 * separator.
	 */
	@Override
	public int compareTo(final ReportEntry o) {
		return this.toString().compareTo(o.toString());
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
