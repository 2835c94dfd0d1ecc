package com.nokia.em.bts.coreasset.application.sfp.report;

import com.nokia.em.bts.coreasset.application.sfp.ReportFormat;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainer;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItem;
import com.nokia.em.bts.coreasset.application.sfp.parser.TimestampedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains parsed summary data according to pre-defined columns such as
 * name, value and time. A separate data row is generated for every selected
 * entry.
 */
public class SummaryTableModel extends ReportTableModel {
	private static final int COL_NAME = 0;
	private static final int COL_VALUE = 1;
	private static final int COL_DATE = 2;

	private static final String [] labels = new String[]{decode("Q\011e;\021n\011i-\012h"), decode("J\015h=\001"), decode("H\005i-")};

	private String[] rowLabels;

	public SummaryTableModel(final SfpContainer parseResult, final List<ParsedEntry> selection) {
		super();
		this.parseResult = parseResult;
		entries = selection;
		columnNames = buildColumnNames();

		rowLabels = buildRowLabels();
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Builds the column names
	 * 
	 * @return columns names text list
	 */
	@Override
	protected String[] buildColumnNames() {
		List<String> colNames = new ArrayList<String>();
		colNames.add(labels[COL_NAME]);
		colNames.add(labels[COL_VALUE]);
		colNames.add(labels[COL_DATE]);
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

	/**
	 * Returns row count, or 0 in case there is no parsed data
	 */
	@Override
	public int getRowCount() {
		if (!hasNoData(parseResult)) {
			return rowLabels.length;
		}
		return 0;
	}

	private boolean hasNoData(final SfpContainer container) {
		return container == null || container.getItems() == null || container.getItems().isEmpty();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(final int row, final int column) {
		final ParsedEntry entry = getEntry(row);
		final SfpItem parsedRow = getParsedRow(row);
		if (row <= getRowCount() - 1 && row >= 0 && column <= getColumnCount() - 1 && column >= 0) {
			if (parseResult == null) {
				return "";
			}

			if (column == COL_NAME) {
				return rowLabels[row];
			}

			if (parsedRow != null) {
				return formatCell(column, parsedRow, entry);
			}
		}
		return "";
	}

	/**
	 * Formats output according to given parameter
	 * 
	 * @param column the column index
	 * @param parsedRow the parsed item of the row
	 * @param entry the entry of the row
	 * 
	 * @return the formatted cell text
	 */
	private String formatCell(final int column, final SfpItem parsedRow, final ParsedEntry entry) {

		final TimestampedValue rawValue = parsedRow.getMinValue();

		if (column == COL_VALUE) {
			return ReportFormat.formatValue(entry.isTemperature(), rawValue.getValue());
		} else if (column == COL_DATE) {
			return formatDate(rawValue);
		}

		return "";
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
					key = 28;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
