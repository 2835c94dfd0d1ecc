package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.util.List;

/**
 * One line of an SCFD script: the command (field 0, the name of the method that runs it) and its arguments,
 * read in order.
 */
public class CommandArguments {

    private final List<String> fields;

    // the next field to read; 0 while the command is still ahead
    private int position;

    public CommandArguments(List<String> fields) {
        this.fields = fields;
    }

    /** The command: the name of the converter or rule method that runs the line. */
    public String getCommand() {
        return fields.isEmpty() ? "" : fields.get(0);
    }

    /** Steps past the command, once. */
    public void skipHeader() {
        if (position == 0) {
            position = 1;
        }
    }

    /** The next argument, or null when there is none left. */
    public String nextArgument() {
        skipHeader();
        return position < fields.size() ? fields.get(position++) : null;
    }

    /** The arguments, without the command. */
    public List<String> getArguments() {
        return fields.subList(Math.min(1, fields.size()), fields.size());
    }

    @Override
    public String toString() {
        return String.join(" ", fields);
    }
}
