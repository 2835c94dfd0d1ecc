package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The names of the SFP data on the wire: the record and container elements, and the name of each link value,
 * hardware field and diagnostic measurement.
 */
public final class SfpTagNames {

	public static final String RECORD_ELEMENT = "link";
	public static final String CONTAINER_ELEMENT = "sfp";

	public static final String LINK_SPEED = "linkSpeed";
	public static final String LINK_TYPE = "linkType";
	public static final String LINE_CODE_VIOLATIONS = "lineCodeViolations";
	public static final String BIT_ERROR_RATE = "bitErrorRate";
	public static final String LINK_CABLE_DELAY = "linkCableDelay";
	public static final String VENDOR = "vendor";
	public static final String SERIAL_NUMBER = "serialNumber";
	public static final String CONNECTOR_TYPE = "connectorType";
	public static final String SFP_PHYSICAL_PORT = "sfpPhysicalPort";
	public static final String SFP_WAVELENGTH = "sfpWavelength";
	public static final String SFP_TRANSMISSION_MODE = "sfpTransmissionMode";
	public static final String SFP_TRANSMISSION_RATE = "sfpTransmissionRate";
	public static final String TRANSMISSION_DISTANCE = "transmissionDistance";
	public static final String TX_POWER_HIGH_ALARM_THRESHOLD = "txPowerHighAlarmThreshold";
	public static final String TX_POWER_LOW_ALARM_THRESHOLD = "txPowerLowAlarmThreshold";
	public static final String TX_POWER_HIGH_WARNING_THRESHOLD = "txPowerHighWarningThreshold";
	public static final String TX_POWER_LOW_WARNING_THRESHOLD = "txPowerLowWarningThreshold";
	public static final String RX_POWER_HIGH_ALARM_THRESHOLD = "rxPowerHighAlarmThreshold";
	public static final String RX_POWER_LOW_ALARM_THRESHOLD = "rxPowerLowAlarmThreshold";
	public static final String RX_POWER_HIGH_WARNING_THRESHOLD = "rxPowerHighWarningThreshold";
	public static final String RX_POWER_LOW_WARNING_THRESHOLD = "rxPowerLowWarningThreshold";
	public static final String TEMPERATURE_HIGH_ALARM_THRESHOLD = "temperatureHighAlarmThreshold";
	public static final String TEMPERATURE_LOW_ALARM_THRESHOLD = "temperatureLowAlarmThreshold";
	public static final String PART_NUMBER = "partNumber";
	public static final String REVISION = "revision";
	public static final String COMPLIANCE_CODE = "complianceCode";
	public static final String RX_POWER_MEASUREMENT = "rxPowerMeasurement";
	public static final String NOMINAL_BIT_RATE = "nominalBitRate";
	public static final String LOWER_BIT_RATE_LIMIT = "lowerBitRateLimit";
	public static final String UPPER_BIT_RATE_LIMIT = "upperBitRateLimit";
	public static final String LINK_BIT_RATE = "linkBitRate";
	public static final String TRANSCEIVER_TX_POWER = "transceiverTxPower";
	public static final String TRANSCEIVER_RX_OPTICAL_POWER = "transceiverRxOpticalPower";
	public static final String MODULE_TEMPERATURE = "moduleTemperature";
	public static final String TRANSCEIVER_TX_SUPPLY_VOLTAGE = "transceiverTxSupplyVoltage";
	public static final String TRANSCEIVER_TX_BIAS_CURRENT = "transceiverTxBiasCurrent";
	public static final String SFP_RX_POWER = "sfpRxPower";
	public static final String SFP_TX_POWER = "sfpTxPower";
	public static final String SFP_TEMPERATURE = "sfpTemperature";
	public static final String SFP_TX_VOLTAGE = "sfpTxVoltage";
	public static final String SFP_BIAS_CURRENT = "sfpBiasCurrent";
	public static final String LINK_ESTIMATED_BER = "linkEstimatedBer";

	private SfpTagNames() {
	}
}
