package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * ToolImpl for the reset operation
 */
public class ResetUnitImpl extends ToolImpl {
    
    private static final String titleText = decode("");

    private List<OperationResult> results = new ArrayList<>();

    private static final String[] strings = {
            decode("sw;H{\177"),
            decode("tv;^gtw~^|svu"),
            decode("vv|Tf:k~[}i|\177"),
            decode("XMH"),
            decode("H|hHdn"),
            decode("OwrI{"),
            decode(""),
            decode(""),
            decode(""),
            decode("h|hX|:\177zTd\177}"),
            decode("h|hX|:}tSm"),
            decode("~vuX"),
            decode("|xrQm~"),
            decode("")
        };

    /**
     * Constructor
     */
    public ResetUnitImpl(final String setup) {
        super(setup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return strings[6];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return strings[13];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpText() {
        return strings[7];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSummary() {
        if (results.size() > 0) {
            final OperationResult result = results.get(0);
            return result.isVisible() ? strings[10]
                    : strings[9];
        }
        return (strings[8]);
    }

    /**
     * @see ToolImpl#createTool()
     * {@inheritDoc}
     */
    @Override
    protected ToolBase createTool() {
        return new ResetUnitSingle(ResetUnitSingle.Operation.RESET);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addResult(final OperationResult result) {
        results.add(result);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String buildReport() {
        final Table table = new Table();
        writeHeader(table);
        writeResults(table);
        return table.toString();
    }

    /**
     * Writes the header of the result table.
     * 
     * @param table - the table which header is updated
     */
    private void writeHeader(Table table) {
        // headers for result table
        table.addColumn(new String[] { strings[3] });
        table.addColumn(new String[] { strings[5] });
        table.addColumn(new String[] { strings[4] });
    }

    /**
     * Write the results into the given table.
     * 
     * @param table - table in which the results are written
     */
    private void writeResults(Table table) {
        for (final OperationResult result : results) {
            writeResult(table, result);
        }

    }

    /**
     * Writes the result into the given table.
     * 
     * @param table - table in which the results are written
     */
    private void writeResult(Table table, OperationResult result) {
        final List<String> row = new ArrayList<String>();

        // write the BTS identifier
        row.add(result.getDetail());

        // write failure message
        if (!result.isSuccessful()) {
            if (!result.isRetryable()) {
                row.add(strings[2]);
            } else if (result.isWarned()) {
                row.add(strings[0]); 
            } else {
                row.add( strings[1]);
            }
            table.appendRow(row);
        }
        // case: successful result
        else {
            addResultDetails(row, result);
            table.appendRow(row);
        }
    }

    /**
     * Add more result details for a successful result.
     * 
     * @param row - row which content is complete
     * @param result  - result to determine on details
     */
    private void addResultDetails(final List<String> row, final OperationResult result) {
        row.add(result.getMessage());
        row.add(result.isVisible() ? strings[11]
                : strings[12]);
    }

    /**
     * Removes the XOR mask from a string constant, using the mask value chosen by the position modulo five.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
