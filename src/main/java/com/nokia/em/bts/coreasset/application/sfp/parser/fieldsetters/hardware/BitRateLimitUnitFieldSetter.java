/*
 * Applies one unit string to both the lower and upper bit-rate limits, because the input carries a
 * single shared unit.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainerImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpField;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

public class BitRateLimitUnitFieldSetter extends FieldSetter {
    @Override
    protected void apply(SfpContainerImpl itemImpl, String valueStr) {
        // Read once before the updates; when non-zero, ToolBase.counter is incremented once per
        // call.
        int level = VendorFieldSetter.traceLevel;
        itemImpl.setParameterUnit(SfpField.LOWER_BIT_RATE_LIMIT, valueStr);
        itemImpl.setParameterUnit(SfpField.UPPER_BIT_RATE_LIMIT, valueStr);
        if (level != 0) {
            ToolBase.counter++;
        }
    }
}
