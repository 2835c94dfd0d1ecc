package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.coreasset.application.sfp.parser.ColumnTypeImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainerImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecordImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpTagNames;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.diagnostic.*;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware.*;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram.*;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.link.*;

/**
 * Sets one named parameter of a message onto a link record, an SFP container, a diagnostic item or a histogram
 * column. Each kind of target has its own registry from the parameter name to its setter; unknown names are
 * ignored.
 */
public abstract class FieldSetter {

	private static final Map<String, FieldSetter> RECORD = new HashMap<>();
	private static final Map<String, FieldSetter> CONTAINER = new HashMap<>();
	private static final Map<String, FieldSetter> ITEM = new HashMap<>();
	private static final Map<String, FieldSetter> ATTRIBUTE = new HashMap<>();

	static {
		RECORD.put("distName", new LinkNameSetter());
		RECORD.put("primaryCableDelay", new LinkPrimaryCableDelaySetter());
		RECORD.put("secondaryCableDelay", new LinkSecondaryCableDelaySetter());

		CONTAINER.put("distName", new NameFieldSetter());
		CONTAINER.put(SfpTagNames.VENDOR, new VendorFieldSetter());
		CONTAINER.put(SfpTagNames.SERIAL_NUMBER, new SerialNumberFieldSetter());
		CONTAINER.put(SfpTagNames.CONNECTOR_TYPE, new ConnectorTypeFieldSetter());
		CONTAINER.put(SfpTagNames.PART_NUMBER, new PartNumberFieldSetter());
		CONTAINER.put(SfpTagNames.REVISION, new RevisionFieldSetter());
		CONTAINER.put(SfpTagNames.COMPLIANCE_CODE, new ComplianceCodeFieldSetter());
		CONTAINER.put(SfpTagNames.RX_POWER_MEASUREMENT, new RxPowerMeasurementFieldSetter());
		CONTAINER.put(SfpTagNames.NOMINAL_BIT_RATE, new NominalBitRateFieldSetter());
		CONTAINER.put(SfpTagNames.LOWER_BIT_RATE_LIMIT, new LowerBitRateLimitFieldSetter());
		CONTAINER.put(SfpTagNames.UPPER_BIT_RATE_LIMIT, new UpperBitRateLimitFieldSetter());
		CONTAINER.put(SfpTagNames.LINK_BIT_RATE, new LinkBitRateFieldSetter());
		CONTAINER.put("nominalBitRateUnit", new NominalBitRateUnitFieldSetter());
		CONTAINER.put("linkBitRateUnit", new LinkBitRateUnitFieldSetter());
		CONTAINER.put("bitRateLimitUnit", new BitRateLimitUnitFieldSetter());

		ITEM.put("distName", new DiagnosticNameSetter());
		ITEM.put("description", new DiagnosticDescriptionSetter());
		ITEM.put("kind", new DiagnosticKindSetter());
		ITEM.put("value", new DiagnosticMinValueSetter());
		ITEM.put("valueTime", new DiagnosticMinTimestampSetter());
		ITEM.put("maxValue", new DiagnosticMaxValueSetter());
		ITEM.put("maxValueTime", new DiagnosticMaxTimestampSetter());
		ITEM.put("currentValue", new DiagnosticCurrentValueSetter());
		ITEM.put("currentValueTime", new DiagnosticCurrentTimestampSetter());
		ITEM.put("averageValue", new DiagnosticAverageValueSetter());
		ITEM.put("averageValueTime", new DiagnosticAverageTimestampSetter());
		ITEM.put("time", new DateFieldSetter());

		ATTRIBUTE.put("name", new HistogramNameSetter());
		ATTRIBUTE.put("value", new HistogramValueSetter());
		ATTRIBUTE.put("unit", new HistogramUnitSetter());
		ATTRIBUTE.put("type", new HistogramTypeSetter());
	}

	public static void setField(SfpRecordImpl target, String name, String value) {
		FieldSetter setter = RECORD.get(name);
		if (setter != null) {
			setter.apply(target, value);
		}
	}

	public static void setField(SfpContainerImpl target, String name, String value) {
		FieldSetter setter = CONTAINER.get(name);
		if (setter != null) {
			setter.apply(target, value);
		}
	}

	public static void setField(SfpItemImpl target, String name, String value) {
		FieldSetter setter = ITEM.get(name);
		if (setter != null) {
			setter.apply(target, value);
		}
	}

	public static void setField(ColumnTypeImpl target, String name, String value) {
		FieldSetter setter = ATTRIBUTE.get(name);
		if (setter != null) {
			setter.apply(target, value);
		}
	}

	// Each setter sets one kind of target; the others are left as they are.

	protected void apply(SfpRecordImpl target, String value) {
	}

	protected void apply(SfpContainerImpl target, String value) {
	}

	protected void apply(SfpItemImpl target, String value) {
	}

	protected void apply(ColumnTypeImpl target, String value) {
	}
}
