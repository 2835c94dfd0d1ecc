/*
 * Sets a histogram column's kind by matching the parsed text, upper-cased, against the names of
 * the ColumnType.ColumnKind constants, and falls back to EMPTY when none match. While the static
 * HistogramNameSetter.enabled flag is nonzero, each call also increments the shared
 * ToolBase.counter.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.ColumnType;
import com.nokia.em.bts.coreasset.application.sfp.parser.ColumnTypeImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.util.Arrays;
import java.util.List;

/**
 * Encapsulates assigning the histogram type
 */
public class HistogramTypeSetter extends FieldSetter {
    
    @Override
    protected void apply(final ColumnTypeImpl attribute, final String parseableValue) {
        List<ColumnType.ColumnKind> columnTypes = Arrays.asList(ColumnType.ColumnKind.values());
        // counts invocations while the shared state flag is set
        if (HistogramNameSetter.enabled != 0) {
            ToolBase.counter++;
        }
        for (ColumnType.ColumnKind type : columnTypes) {
            // Upper-casing uses the default locale, so "empty" matches EMPTY; a null value throws
            // NullPointerException here.
            if (type.name().equals(parseableValue.toUpperCase())) {
                attribute.setKind(type);
                return;
            }
        }
        // no matching type name
        attribute.setKind(ColumnType.ColumnKind.EMPTY);
    }
}
