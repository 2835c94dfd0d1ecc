/*
 * Stores text table data as named columns kept in insertion order, each column a list of cell
 * strings, so column indexes follow the order names were first added. Rows exist only as the same
 * position across the column lists. Columns may have different lengths, and maxRowCount gives the
 * longest. Cells are read and written by row and column index, which columnName resolves by
 * walking the key order. toString copies the columns into a row-major array and hands it, with the
 * header names and the showHeader flag, to TextFormatter.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to handle table data, format it to a proper string and convert it into
 * some other formats.
 */
public class Table {

    /**
     * Maps column name to cell list. LinkedHashMap keeps first-insertion order, which every
     * index-based method relies on, and putting an existing name again keeps its position.
     */
    private Map<String, List<String>> columns;
    private boolean showHeader = true;

    public Table() {
        this(true);
    }

    public Table(boolean showHeader) {
        this.columns = new LinkedHashMap<>();
        this.showHeader = showHeader;
    }

    /**
     * Each header gets an empty column, and the header row is shown. A repeated header yields one
     * column, because the later put replaces the earlier list.
     */
    public Table(String... headers) {
        this();
        for (int i = 0; i < headers.length; i++) {
            this.columns.put(headers[i], new ArrayList<String>());
        }
    }

    /**
     * Cell data[i][j] goes to column headers[j], so a row longer than headers throws
     * ArrayIndexOutOfBoundsException. Rows shorter than others leave columns of different lengths.
     */
    public Table(String[] headers, String[][] data) {
        this(headers);
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                this.columns.get(headers[j]).add(data[i][j]);
            }
        }
    }

    /**
     * Returns 0 for a table without columns.
     */
    public int maxRowCount() {
        int maxRows = 0;
        for (List<String> values : this.columns.values()) {
            maxRows = Math.max(maxRows, values.size());
        }
        return maxRows;
    }

    public int columnCount() {
        return this.columns.keySet().size();
    }

    /**
     * Walks the keys in order, so the cost grows with the index. An index outside
     * 0..columnCount()-1 returns the empty name, and getColumn then returns whatever is stored
     * under that key, null if none.
     */
    public String columnName(int col) {
        int i = 0;
        for (String column : this.columns.keySet()) {
            if (i == col)
                return column;
            i++;
        }
        return "";
    }

    /**
     * Throws IndexOutOfBoundsException when row is at or past the length of this column, even if
     * other columns are longer.
     */
    public String cell(int row, int col) {
        List<String> column = getColumn(col);
        return column.get(row);
    }

    /**
     * List.set replaces an existing cell only; it never grows the column.
     */
    public void setCell(String value, int row, int col) {
        List<String> column = getColumn(col);
        column.set(row, value);
    }

    /*
     * Adds one entry to every column; columns beyond the size of the given row
     * get an empty entry.
     */
    public void appendRow(List<String> row) {
        int i = 0;
        for (String name : this.columns.keySet()) {
            List<String> column = this.columns.get(name);
            // Cells past the number of columns are dropped; for example, a three-cell row added to
            // a two-column table loses its third cell.
            column.add(i < row.size() ? row.get(i) : "");
            i++;
        }
    }
    
    /**
     * Stores the given list itself, so later changes to that list show in the table. An existing
     * name is replaced in its old position.
     */
    public void putColumn(final String name, final List<String> column) {
        this.columns.put(name, column);
    }

    /**
     * Adds a column whose name is the first element and whose rows are the
     * remaining elements.
     *
     * @param columnArray
     */
    public void addColumn(String... columnArray) {
        // An empty call adds nothing; addColumn("Name", "a", "b") adds column Name holding a and
        // b.
        if (columnArray.length > 0) {
            final List<String> column = new ArrayList<String>();
            for (int i = 1; i < columnArray.length; i++) {
                column.add(columnArray[i]);
            }
            this.columns.put(columnArray[0], column);
        }
    }

    public List<String> getColumn(int col) {
        return this.columns.get(this.columnName(col));
    }

    @Override
    public String toString() {
        // Example: columns A=[x, y] and B=[z] give data [[x, z], [y, null]], and TextFormatter
        // prints the null cell as blanks.
        String[] headers = this.columns.keySet().toArray(new String[] {});
        String[][] data = new String[maxRowCount()][columnCount()];
        for (int i = 0; i < columnCount(); i++) {
            List<String> column = getColumn(i);
            String[] colArr = column.toArray(new String[] {});
            for (int row = 0; row < colArr.length; row++) {
                data[row][i] = colArr[row];
            }
        }
        return TextFormatter.formatTableWithHeader(data, headers, this.showHeader);
    }

    public boolean hasColumn(final String columnName) {
        return this.columns.get(columnName) != null;
    }

    public int indexOfColumn(final String columnName) {
        // Returns the position in insertion order, or -1 when no column has that name.
        final String[] headers = this.columns.keySet().toArray(new String[] {});
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public void setCellByName(String value, int row, String colName) {
        // An unknown name gives index -1, which columnName maps to the empty name.
        this.setCell(value, row, this.indexOfColumn(colName));
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Fill a single row with the given cells.
     */
    public void addRow(String... cells) {
        final List<String> row = new ArrayList<String>();
        for (int i = 0; i < cells.length; i++) {
            row.add(cells[i]);
        }
        this.appendRow(row);
    }

    /**
     * Adds all rows of the other table to this table.
     */
    public void appendTable(final Table table) {
        // Rows are matched to this table's columns by position, not by name. Cells missing from
        // the other table's shorter columns arrive as empty strings from getRow.
        for (int i = 0; i < table.maxRowCount(); ++i) {
            this.appendRow(table.getRow(i));
        }
    }

    private List<String> getRow(final int row) {
        final List<String> cells = new ArrayList<String>();
        for (int col = 0; col < this.columnCount(); col++) {
            // Cells past the end of a shorter column become empty strings, so every row has
            // columnCount() entries.
            cells.add(row < this.getColumn(col).size() ? this.cell(row, col) : "");
        }
        return cells;
    }

}
