/*
 * Stores the parsed text unchanged as the secondary value of ParamId.LINK_CABLE_DELAY on the
 * record, the counterpart of the setter that writes the primary value of the same parameter.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.application.sfp.parser.ParamId;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecordImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Sets the secondary link cable delay value of the SfpRecord.
 */
public class LinkSecondaryCableDelaySetter extends FieldSetter {

	public static boolean enabled;

	@Override
	protected void apply(final SfpRecordImpl record, final String parseableValue) {
		record.setSecondaryValue(ParamId.LINK_CABLE_DELAY, parseableValue);
	}

}
