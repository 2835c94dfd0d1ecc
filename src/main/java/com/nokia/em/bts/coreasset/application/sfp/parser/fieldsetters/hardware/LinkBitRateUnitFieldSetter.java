/*
 * Records the unit string for LINK_BIT_RATE; the numeric value itself is stored by
 * LinkBitRateFieldSetter.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainerImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpField;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class LinkBitRateUnitFieldSetter extends FieldSetter {
    @Override
    protected void apply(SfpContainerImpl itemImpl, String valueStr) {
        itemImpl.setParameterUnit(SfpField.LINK_BIT_RATE, valueStr);
    }
}
