/*
 * Contract for turning a DOM node into records and resolving lookup names.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.List;

import org.w3c.dom.Node;

public interface SfpXmlReader {
	List<SfpRecord> parse(Node rootNode, List<SfpRecord> oldRecords);
	String resolveName(String input);
}
