package com.nokia.em.bts.coreasset.application.sfp.report;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.nokia.em.bts.coreasset.application.sfp.ReportFormat;
import com.nokia.em.bts.coreasset.application.sfp.SfpReportSettings;
import com.nokia.em.bts.coreasset.application.sfp.model.SfpDataSet;
import com.nokia.em.bts.coreasset.application.sfp.parser.ParamId;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainer;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpContainerImpl;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpField;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpMappings;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecord;
import com.nokia.em.bts.coreasset.application.util.TimeZoneUtils;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.widgets.text.Formats;

/**
 * Builds the HTML of the SFP report: for each link its values, and for each of its SFPs the hardware fields (from
 * the SFP data, else from the BTS's RAML object of that SFP) and the table of its diagnostic measurements.
 */
public class SfpReportBuilder {

	private final SfpReportSettings settings;
	private final SfpDataSet dataSet;
	private final BtsConfiguration configuration;
	private final boolean summary;
	private final SfpMappings mappings = new SfpMappings();

	/**
	 * @param summary true for the short table of the measurements (last value and time), false for the detailed one
	 *            (with the minimum and maximum seen)
	 */
	public SfpReportBuilder(SfpReportSettings settings, SfpDataSet dataSet, BtsConfiguration configuration,
			boolean summary) {
		this.settings = settings;
		this.dataSet = dataSet;
		this.configuration = configuration;
		this.summary = summary;
	}

	public String buildHeader(String btsSerial) {
		return "<h1>SFP report</h1>\n<p>BTS serial number " + escape(btsSerial) + ", type " + configuration.getType()
				+ "</p>\n";
	}

	public String buildValues(Map<String, SfpRecord> recordsByKey, List<RamlField> reportFields) {
		List<SfpRecord> records = new ArrayList<SfpRecord>(recordsByKey.values());
		records.sort(Comparator.comparing(SfpRecord::getName, Comparator.nullsFirst(Comparator.naturalOrder())));
		StringBuilder out = new StringBuilder();
		for (SfpRecord record : records) {
			if (record.isModified()) {
				continue;
			}
			out.append("<h2>Link ").append(escape(record.getName())).append("</h2>\n<table>\n");
			out.append(row("th", "", "Primary", "Secondary"));
			for (ParamId id : dataSet.getGroups()) {
				out.append(row("td", ReportFormat.getLabel(id), record.getPrimaryValue(id).orElse(""),
						record.getSecondaryValue(id).orElse("")));
			}
			out.append("</table>\n");
			appendContainer(out, record.getPrimaryContainer(), reportFields);
			appendContainer(out, record.getSecondaryContainer(), reportFields);
		}
		return out.toString();
	}

	private void appendContainer(StringBuilder out, SfpContainer container, List<RamlField> reportFields) {
		if (container == null || container.getName() == null || ((SfpContainerImpl) container).isDeleted()) {
			return;
		}
		out.append("<h3>SFP ").append(escape(container.getName())).append("</h3>\n<table>\n");
		for (SfpField field : dataSet.getItems()) {
			Optional<String> value = container.getParameterValue(field);
			for (RamlField object : reportFields) {
				if (!value.isPresent() && container.getName().equals(object.getDistName())) {
					value = mappings.findFieldName(field).map(object::getAttribute).map(RamlAttribute::getValue);
				}
			}
			out.append(row("td", ReportFormat.getLabel(field), settings.format(value.orElse(null),
					container.getParameterUnit(field).orElse(null))));
		}
		out.append("</table>\n<table>\n");
		ReportTableModel model = summary ? new SummaryTableModel(container, dataSet.getSecondaryItems())
				: new DetailTableModel(container, dataSet.getSecondaryItems());
		String[] cells = new String[model.getColumnCount()];
		for (int column = 0; column < cells.length; column++) {
			cells[column] = model.getColumnName(column);
		}
		out.append(row("th", cells));
		for (int line = 0; line < model.getRowCount(); line++) {
			for (int column = 0; column < cells.length; column++) {
				cells[column] = String.valueOf(model.getValueAt(line, column));
			}
			out.append(row("td", cells));
		}
		out.append("</table>\n");
	}

	public String buildFooter() {
		DateFormat format = TimeZoneUtils.withCurrentTimeZone(Formats.createDateFormat());
		return "<p>Written " + format.format(TimeZoneUtils.getCurrentDate()) + "</p>\n";
	}

	private static String row(String tag, String... cells) {
		StringBuilder row = new StringBuilder("<tr>");
		for (String cell : cells) {
			row.append('<').append(tag).append('>').append(escape(cell)).append("</").append(tag).append('>');
		}
		return row.append("</tr>\n").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
