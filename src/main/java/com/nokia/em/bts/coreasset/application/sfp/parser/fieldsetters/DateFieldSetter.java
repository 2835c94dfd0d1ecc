/*
 * Stores a parsed date value as the item's timestamp, via DateParser, so an unparseable string
 * leaves the timestamp null.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemImpl;

public class DateFieldSetter extends FieldSetter {
    @Override
    protected void apply(SfpItemImpl itemImpl, String valueStr) {
        itemImpl.setTimestamp(DateParser.parseDate(valueStr));
    }
}
