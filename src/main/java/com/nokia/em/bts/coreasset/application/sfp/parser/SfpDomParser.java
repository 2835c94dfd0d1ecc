/*
 * Turns a DOM root's direct children into records. Record and container elements are built by
 * handing each of their child nodes to the MergeHelper. Containers are then linked into records by
 * name, and each leftover container becomes a record named after it. The container list is a field
 * reused by every parse call, so one instance must not run two parses at once.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SfpDomParser implements SfpXmlReader {

	private List<SfpRecord> records;
	private List<SfpContainer> containers = new ArrayList<SfpContainer>();
	private MergeHelper nodeHandler;
	
	public SfpDomParser(MergeHelper nodeHandler) {
		this.nodeHandler = nodeHandler;
	}

	@Override
	public List<SfpRecord> parse(Node rootNode, List<SfpRecord> oldRecords) {
		records = new ArrayList<SfpRecord>();
		containers.clear();
		
		// The helper gets the previous records before any node is read.
		nodeHandler.prepare(oldRecords);
		parseChildren(rootNode);

		return records;
	}
	
	private void parseChildren(Node node) {
		nodeHandler.reset();
		
		NodeList child = node.getChildNodes();
		// Only direct children are checked; text, whitespace and other elements are skipped.
		for (int i = 0; i < child.getLength(); i++) {
			if (SfpTagNames.RECORD_ELEMENT.equals(child.item(i).getNodeName())) {
				parseRecord(child.item(i));
			} else if (SfpTagNames.CONTAINER_ELEMENT.equals(child.item(i).getNodeName())) {
				parseContainer(child.item(i));
			}
		}
		
		// linkRecords removes linked containers from the list, so buildRecords sees only the
		// unlinked ones.
		ElementLinker.linkRecords(records, containers);
		buildRecords();
	}

	// Containers not linked to any record become records of their own.
	private void buildRecords() {
		for (SfpContainer container : containers) {
			((SfpContainerImpl)container).clearItems();

			SfpRecordImpl record = new SfpRecordImpl();
			record.setName(container.getName());
			// Such a record gets only a primary container; its secondary container stays null.
			record.setPrimaryContainer(container);
			
			records.add(record);
		}
	}
	
	private void parseRecord(Node node) {
		SfpRecordImpl record = new SfpRecordImpl();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			String fieldName = children.item(i).getNodeName();
			String fieldValue = children.item(i).getTextContent();
			nodeHandler.mergeRecord(record, fieldName, fieldValue);
		}
		records.add(record);
	}
	
	private void parseContainer(Node node) {
		SfpContainerImpl container = new SfpContainerImpl();
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			nodeHandler.mergeContainer(container, children.item(i));		
		}
		
		containers.add(container);
	}

	@Override
	public String resolveName(String name) {
		// Names pass through unchanged, so lookups made through this reader match names exactly.
		return name;
	}
}
