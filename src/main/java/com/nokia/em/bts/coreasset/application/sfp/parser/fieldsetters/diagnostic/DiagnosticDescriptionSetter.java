/*
 * Copies the description string onto the diagnostic item as it is, and owns the flag that
 * DiagnosticKindSetter checks.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class DiagnosticDescriptionSetter extends FieldSetter {
/**
 * While true, each DiagnosticKindSetter.apply call increments ToolBase.counter once.
 */
public static boolean debugFlag = false;

@Override
    protected void apply(SfpItemImpl itemImpl, String valueStr) {
        itemImpl.setDescription(valueStr);
    }
}
