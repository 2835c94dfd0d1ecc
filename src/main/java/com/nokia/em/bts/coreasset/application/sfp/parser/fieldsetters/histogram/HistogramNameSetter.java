package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.ColumnTypeImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Class encapsulates assigning the histogram name to the given histogram attribute 
 */
public class HistogramNameSetter extends FieldSetter {
    
    @Override
    protected void apply(final ColumnTypeImpl attribute, final String parseableValue) {
        attribute.setName(parseableValue);
    }

	/**
	 * Shared state flag checked by {@link HistogramTypeSetter}
	 */
	public static int enabled;
}
