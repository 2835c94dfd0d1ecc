/*
 * Copies the name string onto the hardware container as it is, with no trimming or checks.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainerImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class NameFieldSetter extends FieldSetter {
    @Override
    protected void apply(SfpContainerImpl itemImpl, String valueStr) {
        itemImpl.setName(valueStr);
    }
}
