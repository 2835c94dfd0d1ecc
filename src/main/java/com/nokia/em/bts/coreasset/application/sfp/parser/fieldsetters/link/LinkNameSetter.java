package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecordImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Encapsulates process of assigning the name to the given record
 */
public class LinkNameSetter extends FieldSetter {
    
    @Override
    protected void apply(final SfpRecordImpl record, final String parseableValue) {
        record.setName(parseableValue);
    }
}
