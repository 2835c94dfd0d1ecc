/*
 * Mutable item filled through setters. Each of the four statistics lives in its own
 * TimestampedValueImpl, created up front so its getter never returns null. Two flags per statistic
 * record whether its value and its timestamp were ever set, since a null value alone cannot tell
 * unset from set to null. Every call to setMinValue also widens a numeric range kept as text in
 * minText and maxText.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SfpItemImpl implements SfpItem {
	private static final long serialVersionUID = 3388745103281245314L;
	private String name;
	private ParsedEntry kind = ParsedEntry.EMPTY;
	private String description;
	
	private TimestampedValueImpl currentValue = new TimestampedValueImpl();
	private boolean hasCurrentValue;
	private boolean hasCurrentTimestamp;
	
	private TimestampedValueImpl minValue = new TimestampedValueImpl();
	private boolean hasMinValue;
	private boolean hasMinTimestamp;
	
	private TimestampedValueImpl maxValue = new TimestampedValueImpl();
	private boolean hasMaxValue;
	private boolean hasMaxTimestamp;

	private TimestampedValueImpl averageValue = new TimestampedValueImpl();
	private boolean hasAverageValue;
	private boolean hasAverageTimestamp;
	
	private String minText;
	private String maxText;
	private List<ColumnType> attributes = new ArrayList<ColumnType>();
	private Date timestamp;
	
	public SfpItemImpl() {
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public ParsedEntry getKind() {
		return kind;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public TimestampedValue getCurrentValue() {
		return currentValue;
	}

	public boolean hasCurrentValue() {
		return hasCurrentValue;
	}
	
	public boolean hasCurrentTimestamp() {
		return hasCurrentTimestamp;
	}
	
	@Override
	public TimestampedValue getMinValue() {
		return minValue;
	}

	public boolean hasMinValue() {
		return hasMinValue;
	}

	public boolean hasMinTimestamp() {
		return hasMinTimestamp;
	}
	
	@Override
	public TimestampedValue getMaxValue() {
		return maxValue;
	}

	public boolean hasMaxValue() {
		return hasMaxValue;
	}
	
	public boolean hasMaxTimestamp() {
		return hasMaxTimestamp;
	}
	
	@Override
	public TimestampedValue getAverageValue() {
		return averageValue;
	}

	public boolean hasAverageValue() {
		return hasAverageValue;
	}

	public boolean hasAverageTimestamp() {
		return hasAverageTimestamp;
	}
	
	@Override
	public String getMinText() {
		return minText;
	}

	@Override
	public String getMaxText() {
		return maxText;
	}

	@Override
	public List<ColumnType> getAttributes() {
		// Read-only view over the live list, so attributes added later still show through it.
		return Collections.unmodifiableList(attributes);
	}
	
	@Override
	public Date getTimestamp() {
		return timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setKind(ParsedEntry kind) {
		this.kind = kind;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue.setValue(currentValue);
		this.hasCurrentValue = true;
	}
	
	public void setCurrentTimestamp(Date ts) {
		this.currentValue.setTimestamp(ts);
		this.hasCurrentTimestamp = true;
	}
	
	public void setMinValue(String minValue) {
		// Runs before the new value is stored, and only this setter feeds the range, so
		// setMaxValue leaves minText and maxText alone.
		trackRange(minValue);
		this.minValue.setValue(minValue);
		this.hasMinValue = true;
	}

	public void setMinTimestamp(Date ts) {
		this.minValue.setTimestamp(ts);
		this.hasMinTimestamp = true;
	}
	
	public void setMaxValue(String maxValue) {
		this.maxValue.setValue(maxValue);
		this.hasMaxValue = true;
	}

	public void setMaxTimestamp(Date ts) {
		this.maxValue.setTimestamp(ts);
		this.hasMaxTimestamp = true;
	}
	
	public void setAverageValue(String averageValue) {
		this.averageValue.setValue(averageValue);
		this.hasAverageValue = true;
	}
	
	public void setAverageTimestamp(Date ts) {
		this.averageValue.setTimestamp(ts);
		this.hasAverageTimestamp = true;
	}
	
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void addAttribute(ColumnType info) {
		attributes.add(info);
	}
	
	public void clearAttributes() {
		attributes.clear();
	}
	
	// Keeps the smallest and largest numeric value seen so far in minText/maxText.
	private void trackRange(String minValue) {
		// The range counts as empty only while both texts are null; once either is set, later
		// values go to updateRange.
		if (this.minText == null && maxText == null) {
			initRange(minValue);
			return;
		}
		
		updateRange(minValue);
	}
	private void initRange(String min) {
		// A non-numeric first value leaves both texts null, so the next call tries initRange
		// again.
		if (isNumeric(min)) {
			minText = min;
			maxText = min;
		}
	}
	
	private void updateRange(String mi) {
		// Example: after "3" both texts are "3"; then "-1.5" sets minText to "-1.5", "7" sets
		// maxText to "7", and "abc" changes nothing. Both texts must hold numeric text here
		// because each is parsed with Double.parseDouble, so a null or other text put there
		// through setMinText or setMaxText makes that call throw.
		if (isNumeric(mi)) {
			Double currentMin = Double.parseDouble(minText);
			Double currentMax = Double.parseDouble(maxText);
			Double candidate = Double.parseDouble(mi);
			
			// Ties keep the text already stored: after "7", a later "7.0" leaves maxText as "7".
			if (candidate < currentMin) {
				minText = mi;
			}
			if (candidate > currentMax) {
				maxText = mi;
			}
		}
	}
	
	private boolean isNumeric(String mi) {
		try {
			// Any exception, including the NullPointerException for null, counts as non-numeric.
			// Double.valueOf also accepts forms such as "1e3", "NaN" and text with surrounding
			// whitespace.
			Double.valueOf(mi);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setMaxText(String maxText) {
		this.maxText = maxText;
	}

	public void setMinText(String minText) {
		this.minText = minText;
	}
}
