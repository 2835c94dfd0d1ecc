/*
 * Maps the kind string onto a ParsedEntry constant by exact, case-sensitive comparison with each
 * constant's toString(), and falls back to EMPTY.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.application.sfp.parser.ParsedEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

public class DiagnosticKindSetter extends FieldSetter {
    @Override
    protected void apply(SfpItemImpl itemImpl, String valueStr) {
        if (DiagnosticDescriptionSetter.debugFlag) {
            ToolBase.counter++;
        }
        // A linear scan over all constants in declaration order; the first constant whose text
        // matches wins.
        for (ParsedEntry value : ParsedEntry.values()) {
            if(value.toString().equals(valueStr)) {
                itemImpl.setKind(value);
                return;
            }
        }
        // Reached on no match, including a null value, since equals(null) is false.
        itemImpl.setKind(ParsedEntry.EMPTY);
    }
}
