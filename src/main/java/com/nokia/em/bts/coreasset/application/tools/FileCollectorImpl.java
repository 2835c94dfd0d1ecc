/*
 * Collects per-target file fetching results from a FilesFetcher and renders them as a table and a
 * one-line pass count. Each result given to addResult is kept in arrival order. buildReport first
 * builds the columns, two fixed ones plus one per distinct filename, and then one row per result.
 * getSummary counts the found files of the first result only, and all display strings come from
 * the texts array, filled once at class load.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.coreasset.application.util.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileCollectorImpl extends ToolImpl {

	private List<FileFetchingResults> fileResults = new ArrayList<>();

	public FileCollectorImpl(String cmd) {
		super(cmd);
	}

	@Override
	public String getName() {
		return texts[9];
	}

	@Override
	public String getDescription() {
		return texts[2];
	}

	@Override
	public String getCategory() {
		return texts[3];
	}

	@Override
	public String buildReport() {
		Table table = new Table();
		addHeaders(table);
		addResultRows(table);
		return table.toString();
	}

	private void addHeaders(Table table) {
		table.addColumn(texts[10]);
		table.addColumn(texts[11]);
		// Filename columns follow the two fixed headers, in the order each name is first seen
		// across all results; a repeated name is skipped by hasColumn.
		addFileRows(table);
	}

	private void addFileRows(Table table) {
		for (FileFetchingResults fileResult : fileResults) {
			addFileNames(table, fileResult.getFiles());
		}
	}

	private void addFileNames(Table table, Map<String, Boolean> fileValues) {
		for (Map.Entry<String, Boolean> fileValue : fileValues.entrySet()) {
			String filename = fileValue.getKey();
			if (!table.hasColumn(filename)) {
				table.addColumn(filename);
			}
		}
	}

	private void addResultRows(Table table) {
		for (FileFetchingResults fileResult : fileResults) {
			addResultRow(table, fileResult);
		}
	}

	private void addResultRow(Table table, FileFetchingResults fileResult) {
		List<String> rowValues = new ArrayList<>();
		rowValues.add(fileResult.getDetail());
		// Checked in order: success adds the message plus per-file marks; otherwise a
		// non-retryable failure, then a warned one, then any other each fill a single cell.
		if (fileResult.isSuccessful()) {
			addResultFields(rowValues, fileResult);
		} else if (!fileResult.isRetryable()) {
			rowValues.add(texts[8]);
		} else if (fileResult.isWarned()) {
			rowValues.add(texts[7]);
		} else {
			rowValues.add(texts[6]);
		}
		table.appendRow(rowValues);
	}

	private void addResultFields(List<String> rowValues,
			FileFetchingResults fileResult) {
		rowValues.add(fileResult.getMessage());
		for (Map.Entry<String, Boolean> fileValue : fileResult.getFiles()
				.entrySet()) {
			// One cell per file in the map's iteration order: texts[4] when found, texts[5] when
			// not.
			rowValues.add(fileValue.getValue() ? texts[4] : texts[5]);
		}
	}

	@Override
	public String getSummary() {
		int total = 0;
		int passed = 0;
		// Only the first result is counted; e.g. files a=true, b=false, c=true give 2 of 3, and no
		// results give 0 of 0.
		if (fileResults.size() > 0) {
			for (Map.Entry<String, Boolean> fileValue : fileResults.get(0)
					.getFiles().entrySet()) {
				total++;
				if (fileValue.getValue()) {
					passed++;
				}
			}
		}

		String passedSuffix = TextFormatter.appendSuffix(texts[1], passed);
		return passed + " of " + total + passedSuffix + texts[0];
	}

	@Override
	protected ToolBase createTool() {
		return new FilesFetcher();
	}

	@Override
	protected void addResult(OperationResult result) {
		// The cast throws ClassCastException for any other OperationResult subtype.
		fileResults.add((FileFetchingResults) result);
	}

	private static final String[] texts;

	static {
		String[] decoded = new String[12];
		decoded[0] = decode("o&:w\001+");
		decoded[1] = decode("o&<n\012<");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode(")/ l\013");
		decoded[5] = decode("\")&q\006!'");
		decoded[6] = decode("!/ua\000!.0a\033&/;");
		decoded[7] = decode("&.uw\034*");
		decoded[8] = decode("#/2k\001o20d\032<%1");
		decoded[9] = decode("");
		decoded[10] = decode("\015\024\006");
		decoded[11] = decode("\014/;l\012,4<m\001");
		texts = decoded;
	}

	// XOR-decodes an encoded text entry; the first character is always processed.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			char word = chars[index];
			// Each char is XORed with one of five keys picked by index % 5, so index 7 uses 85
			// like index 2; XOR undoes itself, and the result is interned.
			switch (index % 5) {
			case 0:
				word = (char) (word ^ 79);
				break;
			case 1:
				word = (char) (word ^ 64);
				break;
			case 2:
				word = (char) (word ^ 85);
				break;
			case 3:
				word = (char) (word ^ 2);
				break;
			default:
				word = (char) (word ^ 111);
			}
			chars[index] = word;
			index++;
		}
		return new String(chars).intern();
	}
}
