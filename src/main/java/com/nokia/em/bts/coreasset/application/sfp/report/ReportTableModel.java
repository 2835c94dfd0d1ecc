package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainer;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItem;
import com.nokia.em.bts.coreasset.application.sfp.parser.TimestampedValue;
import com.nokia.em.bts.coreasset.application.util.TimeZoneUtils;
import com.nokia.widgets.text.Formats;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Report table model base
 */
public abstract class ReportTableModel extends AbstractTableModel {

	public static boolean verbose;

	protected List<ParsedEntry> entries;

	protected SfpContainer parseResult;

	protected String[] columnNames;
	protected DateFormat dateFormat;

	protected abstract String[] buildColumnNames();

	public ReportTableModel() {
		dateFormat = Formats.createDateFormat();
		dateFormat.setTimeZone(TimeZoneUtils.getCurrentTimeZone());
	}

	public void refreshColumns() {
		columnNames = buildColumnNames();
		dateFormat.setTimeZone(TimeZoneUtils.getCurrentTimeZone());
	}

	protected String formatDate(final TimestampedValue parsedValue) {
		String date = "";
		if (parsedValue.getTimestamp() != null)
			date = dateFormat.format(parsedValue.getTimestamp());
		return date;
	}

	/**
	 * Returns the item of the parse result associated with the
	 * {@link ParsedEntry} of the given row
	 * 
	 * @param row the row index
	 * @return the parsed item of the row
	 */
	protected SfpItem getParsedRow(final int row) {
		ParsedEntry entry = getEntry(row);
		return parseResult.getItem(entry);
	}

	protected ParsedEntry getEntry(final int row) {
		return entries.get(row);
	}
}
