/*
 * Builds a five-column Swing table of the selected parsed entries: one row per entry, with a label
 * column followed by value, time, minimum and maximum cells taken from the matching item of the
 * parse result. The constructor stores the container and selection, then builds headers and row
 * labels before notifying listeners. The row count is zero while the container is missing or
 * empty, and cell text passes through a SfpReportSettings formatter together with the item's
 * description.
 */
package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.ReportFormat;
import com.nokia.em.bts.coreasset.application.sfp.SfpReportSettings;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainer;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItem;
import com.nokia.em.bts.coreasset.application.sfp.parser.TimestampedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains parsed data of the selected entries. A separate data row is
 * generated for every selected entry.
 */
public class DetailTableModel extends ReportTableModel {
	/**
	 * Column indexes, also used as positions in labels, so the two must stay in the same order.
	 */
	private static final int COL_ROW = 0;
	private static final int COL_LAST_VALUE = 1;
	private static final int COL_TIME = 2;
	private static final int COL_MIN = 3;
	private static final int COL_MAX = 4;

	private static final String [] labels = new String[]{decode("_\0139\011\001`\0135\037\032f"), decode("^\017+\016Td\0174\017\021"), decode("F\0075\037"), decode("_\0076\023\031g\003"), decode("_\017 \023\031g\003")};

	/**
	 * One label per selected entry, in selection order, so row i matches entries.get(i).
	 */
	protected String[] rowLabels;

	protected SfpReportSettings formatter;

	public DetailTableModel(final SfpContainer parseResult, final List<ParsedEntry> selection) {
		super();
		this.parseResult = parseResult;
		this.entries = selection;

		// Headers and row labels must exist before fireTableStructureChanged, and rowLabels reads
		// entries, which is why the fields are assigned first.
		columnNames = buildColumnNames();
		rowLabels = buildRowLabels();
		formatter = new SfpReportSettings();
		fireTableStructureChanged();
	}

	/**
	 * Generates detail table headers
	 * 
	 * @return column names
	 */
	@Override
	protected String[] buildColumnNames() {
		List<String> colNames = new ArrayList<String>();
		colNames.add(labels[COL_ROW]);
		colNames.add(labels[COL_LAST_VALUE]); 
		colNames.add(labels[COL_TIME]);
		colNames.add(labels[COL_MIN]);
		colNames.add(labels[COL_MAX]); 
		return colNames.toArray(new String[colNames.size()]);
	}

	/**
	 * Generates one row label for every entry selected for report
	 * 
	 * @return row labels text list
	 */
	private String[] buildRowLabels() {
		List<String> labelList = new ArrayList<String>();
		for (ParsedEntry selectedEntry : entries) {
			final String entryName = ReportFormat.getLabel(selectedEntry);
			labelList.add(entryName);
		}
		return labelList.toArray(new String[labelList.size()]);
	}

	private boolean hasNoData(final SfpContainer container) {
		// A null container, a null item list and an empty list all count as no data.
		return container == null || container.getItems() == null || container.getItems().isEmpty();
	}

	/**
	 * Returns row count
	 */
	@Override
	public int getRowCount() {
		if (!hasNoData(parseResult)) {
			return rowLabels.length;
		}
		return 0;
	}

	@Override
	public Object getValueAt(final int row, final int column) {
		final SfpItem parsedRow = getParsedRow(row);
		// Any index outside the table yields an empty string; with three rows, row 3 fails row <=
		// 2.
		if (row <= getRowCount() - 1 && row >= 0 && column <= getColumnCount() - 1 && column >= 0) {
			if (parseResult == null) {
				return "";
			}

			if (column == COL_ROW) {
				return rowLabels[row];
			}

			if (parsedRow != null) {
				return formatCell(column, parsedRow);
			}
		}
		return "";
	}

	/**
	 * Formats output according to given parameter
	 * 
	 * @param column the column index
	 * @param parsedRow the parsed item of the row
	 * @return the formatted cell text
	 */
	private String formatCell(final int column, final SfpItem parsedRow) {

		final TimestampedValue rawValue = parsedRow.getMinValue();
		final String rawMinText = parsedRow.getMinText();
		final String rawMaxText = parsedRow.getMaxText();

		// The value and time columns both read the TimestampedValue from getMinValue, while the
		// min and max columns use the item's text forms.
		if (column == COL_LAST_VALUE) {
			return formatter.format(rawValue.getValue(), parsedRow.getDescription());
		} else if (column == COL_TIME) {
			return formatDate(rawValue);
		} else if (column == COL_MIN) {
			return formatter.format(rawMinText, parsedRow.getDescription());
		} else if (column == COL_MAX) {
			return formatter.format(rawMaxText, parsedRow.getDescription());
		}

		return "";
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
			// five chars; index 7 takes the case-2 key. The result is interned.
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
