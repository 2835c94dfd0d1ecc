/*
 * Stores the diagnostic's maximum timestamp, parsed by DateParser; an unparseable string leaves it
 * as null.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.DateParser;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class DiagnosticMaxTimestampSetter extends FieldSetter {
    @Override
    protected void apply(SfpItemImpl itemImpl, String valueStr) {
        itemImpl.setMaxTimestamp(DateParser.parseDate(valueStr));
    }
}
