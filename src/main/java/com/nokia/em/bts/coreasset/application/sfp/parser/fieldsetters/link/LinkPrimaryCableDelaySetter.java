/*
 * Stores the parsed text unchanged as the primary value of ParamId.LINK_CABLE_DELAY on the record,
 * with no numeric conversion or validation done in this setter.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.application.sfp.parser.ParamId;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecordImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Sets the primary link cable delay value of the SfpRecord.
 */
public class LinkPrimaryCableDelaySetter extends FieldSetter {
    @Override
    protected void apply(final SfpRecordImpl record, final String parseableValue) {
        record.setPrimaryValue(ParamId.LINK_CABLE_DELAY, parseableValue);
    }
}
