package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.ColumnTypeImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Assigns the parsed value as the unit of the given histogram attribute
 */
public class HistogramUnitSetter extends FieldSetter {
    
    @Override
    protected void apply(final ColumnTypeImpl attribute, final String parseableValue) {
        attribute.setUnit(parseableValue);
    }
}
