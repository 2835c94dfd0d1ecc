/*
 * Reads an XML document carried as the text of a DOM node with a StAX cursor and applies its
 * create, update and delete operations to a list of SfpRecord objects that the caller supplies.
 * parse hands the text to readElements, which looks for one element name and, by its class
 * attribute, passes control to a handler for records, containers or items. Each handler reads the
 * key and operation that readElements stored in currentKey and operation, then advances the same
 * shared reader through that element's children. New containers and items are collected in the
 * containers map and the groups list, and once the stream ends all three collections go to
 * ElementLinker. All parse state sits in instance fields, so calls on one instance must not
 * overlap.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class SfpXmlParser implements SfpXmlReader {

	private static final String emptyValue = "";
    
    /**
     * Per-instance logger named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(this.getClass());
	protected static final String prefix;
	private static final String suffix;
	private static final String blankText = "" ;
	
	/**
	 * Single cursor shared by every helper; each helper moves it forward, so after a handler
	 * returns, readElements carries on from wherever the handler stopped.
	 */
	private XMLStreamReader xmlReader;
    /**
     * Key and operation of the element now being handled, written by readElements just before each
     * process call and read by the helpers below it.
     */
    private String currentKey;
    private String operation;
    /**
     * Replaced by the caller's list in parse, so records are added to and looked up in that list
     * directly.
     */
    private List<SfpRecord> entries = new ArrayList<SfpRecord>();

    /**
     * Containers created in this pass, keyed by their getName value; a later create with the same
     * name replaces the earlier one.
     */
    private Map<String, SfpContainer>containers = new HashMap<String, SfpContainer>();
    private List<SfpItem> groups = new ArrayList<SfpItem>();

    /**
     * Containers for the record now being parsed; they are fields because findByPair and
     * copyFields read them after parseEntry has filled in their names.
     */
    private SfpContainerImpl pairFirst;
    private SfpContainerImpl pairSecond;
    
    private List<SfpRecord> parseStream(final InputStream xmlStream) throws XMLStreamException {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // Turns off external entity support, so entity references in the response are not fetched
        // from outside the text.
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xmlReader = inputFactory.createXMLStreamReader(xmlStream);
        return readElements();
    }
    
    @Override
    public List<SfpRecord> parse(final Node responseNode, List<SfpRecord> targetList) {
        try {
            String response = responseNode.getTextContent().trim();
            entries = targetList;
            return parseStream(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            logger.error(strings[11], e);
            return new ArrayList<SfpRecord>();
        }
    }

    /**
     * Every start element in the stream is checked, but only those named by strings[22] start
     * work. The three element types read their key and operation from different attribute names.
     * Elements whose type matches none of the three are skipped, and their children are then
     * scanned by this same loop. Linking happens only after the whole stream has been read.
     */
    private List<SfpRecord> readElements() throws XMLStreamException {
        while (xmlReader.hasNext()) {
            if (xmlReader.next() != XMLStreamConstants.START_ELEMENT) {
                continue;
            }
            if (strings[22].equals(xmlReader.getLocalName())) {
                String type = xmlReader.getAttributeValue(null, strings[17]);
                if (strings[19].equals(type)) {
                    currentKey = xmlReader.getAttributeValue(null, strings[15]);
                    operation = xmlReader.getAttributeValue(null, strings[13]);
                    processEntry();
                } else if (strings[21].equals(type)) {
                    currentKey = xmlReader.getAttributeValue(null, strings[14]);
                    operation = xmlReader.getAttributeValue(null, strings[16]);
                    processContainer();
                } else if (strings[12].equals(type)) {
                    currentKey = xmlReader.getAttributeValue(null, strings[20]);
                    operation = xmlReader.getAttributeValue(null, strings[18]);
                    processItem();
                }
            }
        }
        ElementLinker.linkWithReader(this, entries, new ArrayList<SfpContainer>(containers.values()), groups);
        return entries;
    }
    
    /**
     * Any operation other than DELETE, including a missing one, is parsed; the later steps then
     * act only on CREATE or UPDATE.
     */
    private void processEntry() throws XMLStreamException{
        if (Operation.DELETE.toString().equals( operation )){
            markDeleted();
        }else{
            parseEntry();
        }
    }
    
    private void processContainer() throws XMLStreamException{
        if (Operation.DELETE.toString().equals( operation )){
            removeMatching();
        }else{
            parseContainer();
        }
    }
    
    private void processItem() throws XMLStreamException{
        if(Operation.DELETE.toString().equals( operation )){
            removeReferences();
        }else{
            parseItem();
        }
    }
    
    /**
     * The modified flag set here is what findGroupByKey uses to skip a record, and a later CREATE
     * for the same container pair clears it again.
     */
    private void markDeleted() {
        SfpRecordImpl toUpdate = (SfpRecordImpl) findByKey();
        if (toUpdate != null) {
            toUpdate.setModified(true);
        }
    }

    /**
     * Collects every p element up to the closing element named by strings[0]. Two attribute values
     * name the primary and secondary containers, and all other values go to the record through
     * FieldSetter. If the stream ends before that closing element, nothing is stored.
     */
    private void parseEntry() throws XMLStreamException {
        SfpRecordImpl record = new SfpRecordImpl();
        pairFirst = new SfpContainerImpl();
        pairSecond = new SfpContainerImpl();
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();
            if (eventType == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(xmlReader.getLocalName())) {
                    String attr = xmlReader.getAttributeValue(null, strings[2]);
                    // getElementText reads up to the end tag of the p element, so the next call to
                    // next moves past it.
                    String value = xmlReader.getElementText();
                    if (strings[1].equals(attr)) {
                        pairFirst.setName(value);
                    } else if (strings[3].equals(attr)) {
                        pairSecond.setName(value);
                    } else {
                        FieldSetter.setField(record, attr, value);
                    }
                }
            } else if (eventType == XMLStreamConstants.END_ELEMENT && strings[0].equals(xmlReader.getLocalName())) {
                parseEntryRecord(record);
                return;
            }

        }
    }
    
    /**
     * Flags every container with the current key, whether held by a record or by the containers
     * map.
     */
    private void removeMatching(){
        for (SfpContainer toUpdate : findContainersByKey(currentKey)) {
            ((SfpContainerImpl) toUpdate).markDeleted();
        }
    }

    /**
     * The key is stored on the container first, so registerContainer can file it by name even if
     * no p element sets one.
     */
    private void parseContainer() throws XMLStreamException {
        SfpContainerImpl keyContainer = new SfpContainerImpl();
        FieldSetter.setField(keyContainer, strings[28], currentKey);
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();
            if (eventType == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(xmlReader.getLocalName())) {
                    String attr = xmlReader.getAttributeValue(null, strings[30]);
                    String value = xmlReader.getElementText();
                    
                    FieldSetter.setField(keyContainer, attr, value);
                }
            } else if (eventType == XMLStreamConstants.END_ELEMENT && strings[29].equals(xmlReader.getLocalName())) {
                registerContainer(keyContainer);
                return;
            }
        }
    }
    
    /**
     * Removes items whose name equals the current key from both containers of every record,
     * checking each ParsedEntry slot. Items held only in the groups list are not touched.
     */
    private void removeReferences() {
        for (SfpRecord record : entries) {
            SfpContainerImpl contOne = (SfpContainerImpl) record.getPrimaryContainer();
            SfpContainerImpl contTwo = (SfpContainerImpl) record.getSecondaryContainer();
            for (ParsedEntry att : ParsedEntry.values()) {
                SfpItem itemOne = contOne.getItem(att);
                if (itemOne != null && itemOne.getName().equals(currentKey)) {
                    contOne.removeItem(att);
                }
                SfpItem itemTwo = contTwo.getItem(att);
                if (itemTwo != null && itemTwo.getName().equals(currentKey)) {
                    contTwo.removeItem(att);
                }
            }
        }
    }
    
    /**
     * Builds one item from its p children and from an optional list element. If the list element's
     * type is not strings[6], its contents are not skipped, so p elements inside it are read by
     * this loop as fields of the item.
     */
    private void parseItem() throws XMLStreamException {
        SfpItemImpl baseItem = new SfpItemImpl();
        FieldSetter.setField(baseItem, strings[8], currentKey);
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();

            if (eventType == XMLStreamConstants.START_ELEMENT) {
                if ("p".equals(xmlReader.getLocalName())) {
                    String field = xmlReader.getAttributeValue(null, strings[7]);
                    String value = xmlReader.getElementText();
                    if (strings[5].equals(field) && "".equals(value))
                        value = new StringBuilder(emptyValue).append(value).toString();
                    FieldSetter.setField(baseItem, field, value);
                } else if (strings[9].equals(xmlReader.getLocalName())) {
                    String type = xmlReader.getAttributeValue(null, strings[10]);
                    if (strings[6].equals(type)) {
                        parseCollection(baseItem);
                    }
                }
            } else if (eventType == XMLStreamConstants.END_ELEMENT && strings[4].equals(xmlReader.getLocalName())) {
                storeGroup(baseItem);
                return;
            }
        }
    }
    
    /**
     * Returns the first record whose name equals currentKey, or null; a null key matches nothing.
     */
    private SfpRecord findByKey() {
        for (SfpRecord item : entries) {
            if (item.getName().equals(currentKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by the names of both containers against those just parsed into pairFirst and
     * pairSecond, and returns the first match or null.
     */
    private SfpRecord findByPair() {
        for (SfpRecord item : entries) {
            String first = item.getPrimaryContainer().getName();
            String second = item.getSecondaryContainer().getName();
            
            if (first.equals(pairFirst.getName()) && second.equals(pairSecond.getName())) {
                return item;
            }
        }
        
        return null;
    }
    
    /**
     * CREATE files the container in the map. UPDATE copies the shared fields onto every container
     * of that name found in records or in the map; with no match it does nothing.
     */
    private void registerContainer(SfpContainerImpl bundle) {
        if (Operation.CREATE.toString().equals( operation )) {
            containers.put(bundle.getName(), bundle);
        }

        if (Operation.UPDATE.toString().equals( operation )) {
            for (SfpContainer contProxy : findContainersByKey(bundle.getName())) {
                copyCommonFields(bundle, contProxy);
            }
        }

    }
    
    /**
     * UPDATE looks the record up by key; every other operation looks it up by container pair. For
     * CREATE of pair (A, B), a new record is added to entries if none exists; otherwise the
     * existing one has its modified flag cleared and is overwritten. UPDATE changes only the cable
     * delay, and an unknown key leaves all records as they are.
     */
    private void parseEntryRecord(SfpRecordImpl record) {
        SfpRecordImpl toUpdate = (SfpRecordImpl) (Operation.UPDATE.toString().equals(operation) ? findByKey() : findByPair());
        if (Operation.CREATE.toString().equals( operation )) {
            if (toUpdate == null) {
                toUpdate = new SfpRecordImpl();
                entries.add(toUpdate);
            } else {
                toUpdate.setModified(false);
            }
            copyFields(record, toUpdate);
        }
        
        if (toUpdate == null) {
            return;
        }

        if (Operation.UPDATE.toString().equals( operation )) {
            copyCableDelay(record, toUpdate);
        }
    }

    /**
     * The destination gets the new containers from parseEntry, which hold only a name, so any
     * items on its earlier containers are no longer reachable from it.
     */
    private void copyFields(SfpRecordImpl source, SfpRecordImpl destination) {
        FieldSetter.setField(destination, strings[31], currentKey);
        destination.setPrimaryContainer(pairFirst);
        destination.setSecondaryContainer(pairSecond);
        copyCableDelay(source, destination);
    }

    /**
     * Copies each side's cable delay only when the source has one, so an absent value leaves the
     * destination's value unchanged.
     */
    private void copyCableDelay(SfpRecordImpl source, SfpRecordImpl destination) {
        Optional<String> cableOne = source.getPrimaryValue(ParamId.LINK_CABLE_DELAY);
        
        if (cableOne.isPresent()) {
            destination.setPrimaryValue(ParamId.LINK_CABLE_DELAY, cableOne.orElse(emptyValue));
        }
        
        Optional<String> cableTwo = source.getSecondaryValue(ParamId.LINK_CABLE_DELAY);
        cableTwo.ifPresent(value -> destination.setSecondaryValue(ParamId.LINK_CABLE_DELAY, value));
    }
    
    /**
     * Collects matches from both sides of every record and then from the map. An object that is
     * referenced in several of these places appears in the list once for each place.
     */
    private List<SfpContainer> findContainersByKey(String param) {
        List<SfpContainer> proxyList = new ArrayList<SfpContainer>();
        for (SfpRecord item : entries) {
            SfpContainer contOne = item.getPrimaryContainer();
            SfpContainer contTwo = item.getSecondaryContainer();
            
            if (contOne.getName().equals(param)) {
                proxyList.add(contOne);
            }
            
            if (contTwo.getName().equals(param)) {
                proxyList.add(contTwo);
            }
        }
        
        if (containers.get(param) != null) {
            proxyList.add(containers.get(param));
        }
        
        return proxyList;
    }

    /**
     * A new ColumnTypeImpl is made only at the start element named by strings[25], and the object
     * held at that moment is added at each end element named by strings[26]. The loop returns at
     * the end element named by strings[23], and parseItem then continues up to the end of the
     * item.
     */
    private void parseCollection(SfpItemImpl item) throws XMLStreamException {
        ColumnTypeImpl data = new ColumnTypeImpl();
        while (xmlReader.hasNext()) {
            int eventType = xmlReader.next();

            if (eventType == XMLStreamConstants.START_ELEMENT && strings[25].equals(xmlReader.getLocalName())) {
                data = new ColumnTypeImpl();
            } else if (eventType == XMLStreamConstants.START_ELEMENT && "p".equals(xmlReader.getLocalName())) {
                String attr = xmlReader.getAttributeValue(null, strings[24]);
                String value = xmlReader.getElementText();
                FieldSetter.setField(data, attr, value);
            } else if (eventType == XMLStreamConstants.END_ELEMENT && strings[26].equals(xmlReader.getLocalName())) {
                item.addAttribute(data);
            } else if (eventType == XMLStreamConstants.END_ELEMENT && strings[23].equals(xmlReader.getLocalName())) {
                return;
            }
        }
    }
    
    /**
     * Items with any operation other than CREATE or UPDATE are parsed and then dropped.
     */
    private void storeGroup(SfpItemImpl item) {
        if (Operation.CREATE.toString().equals( operation )) {
            addGroup(item);
        }
        
        if (Operation.UPDATE.toString().equals( operation )) {
            updateGroup(item);
        }
    }

    /**
     * Items whose kind is EMPTY are not kept.
     */
    public void addGroup(SfpItemImpl item) {
        if (item.getKind() != ParsedEntry.EMPTY) {
            groups.add(item);
        }
    }
    
    /**
     * Only fields that the incoming item carries are copied, so its absent values leave the stored
     * item's values unchanged. Timestamps come from the matching value objects. A non-empty
     * attribute list replaces the stored list entirely, and an empty list keeps the old one. If no
     * matching item is found, nothing is done.
     */
    public void updateGroup(SfpItemImpl item) {
        SfpItemImpl toUpdate = (SfpItemImpl) findGroupByKey(item.getName());
        
        if (toUpdate == null) {
            return;
        }
        
        if (item.hasCurrentValue()) {
            toUpdate.setCurrentValue(item.getCurrentValue().getValue());
        }
        if (item.hasMinValue()) {
            toUpdate.setMinValue(item.getMinValue().getValue());
        }
        if (item.hasCurrentTimestamp()) {
            toUpdate.setCurrentTimestamp(item.getCurrentValue().getTimestamp());
        }
        if (item.hasMinTimestamp()) {
            toUpdate.setMinTimestamp(item.getMinValue().getTimestamp());
        }
        if (item.getAttributes().size() > 0) {
            toUpdate.clearAttributes();
            for (ColumnType col : item.getAttributes()) {
                toUpdate.addAttribute(col);
            }
        }
        
        if (item.hasAverageTimestamp()) {
            toUpdate.setAverageTimestamp(item.getAverageValue().getTimestamp());
        }
        if (item.hasMaxTimestamp()) {
            toUpdate.setMaxTimestamp(item.getMaxValue().getTimestamp());
        }
        if (item.hasAverageValue()) {
            toUpdate.setAverageValue(item.getAverageValue().getValue());
        }
        if (item.hasMaxValue()) {
            toUpdate.setMaxValue(item.getMaxValue().getValue());
        }
        
        if (item.getDescription() != null) {
            toUpdate.setDescription(item.getDescription());
        }
    }
    
    /**
     * Searches items only in the containers of records that are not flagged as modified, primary
     * side first, and returns the first item whose name matches. Items that exist only in the
     * groups list of this pass are not found here.
     */
    private SfpItem findGroupByKey(String param) {
        for (SfpRecord rec : entries) {
            if (rec.isModified()) {
                continue;
            }
            
            SfpContainer contOne = rec.getPrimaryContainer();
            SfpContainer contTwo = rec.getSecondaryContainer();
            
            for (SfpItem item : contOne.getItems()) {
                if (item.getName().equals(param)) {
                    return item;
                }
            }
            
            for (SfpItem item : contTwo.getItems()) {
                if (item.getName().equals(param)) {
                    return item;
                }
            }
        }
        return null;
    }
    
    /**
     * Copies eleven listed parameter values, and the units of four bit-rate fields, from the
     * parsed container to the target. Values absent on the source are left alone, and fields
     * outside these lists are never copied. The target must be an SfpContainerImpl.
     */
    private void copyCommonFields(SfpContainerImpl first, SfpContainer second) {
        SfpContainerImpl toUpdate = (SfpContainerImpl) second;
        Arrays.asList(SfpField.COMPLIANCE_CODE, SfpField.CONNECTOR_TYPE,
        	    SfpField.LINK_BIT_RATE, SfpField.LOWER_BIT_RATE_LIMIT,
        	    SfpField.NOMINAL_BIT_RATE, SfpField.PART_NUMBER, SfpField.REVISION,
        	    SfpField.RX_POWER_MEASUREMENT, SfpField.SERIAL_NUMBER,
        	    SfpField.UPPER_BIT_RATE_LIMIT, SfpField.VENDOR).stream()
        	    .forEach(field -> {
        	        first.getParameterValue(field).ifPresent(value -> {
        	            toUpdate.setParameterValue(field, value);
        	        });
        	    });

        	Arrays.asList(SfpField.LINK_BIT_RATE, SfpField.NOMINAL_BIT_RATE,
        	    SfpField.UPPER_BIT_RATE_LIMIT, SfpField.LOWER_BIT_RATE_LIMIT).stream()
        	    .forEach(field -> {
        	        first.getParameterUnit(field).ifPresent(value -> {
        	            toUpdate.setParameterUnit(field, value);
        	        });
        	    });
    }

	private static final String[] strings;
	// XOR-decodes the obfuscated string constants: first prefix, then suffix, then strings[0..31]
	static {
		// Runs as a state machine: each pass through the loop transforms the string s set by the
		// previous case and stores the result in the slot arrayPosition named at that point. The
		// first two passes fill prefix and suffix, after which a cypherKey of -1 reaches default,
		// which fills slot 0. Cases 0 to 29 then fill slots 1 to 30, and case 30 fills slot 31 and
		// leaves the loop.
		String[] decoded = new String[32];
		String decodedPrefix = null;
		String decodedSuffix = null;
		int arrayPosition = 0;
		String s = blankText;
		int cypherKey = 31;
		decoding: while (true) {
			char[] cToHide = s.toCharArray();
			int size = cToHide.length;
			int i = 0;
			while (i < size) {
				// The value XORed with each character depends on its index modulo 5, so the five
				// values repeat every five characters.
				switch (i % 5) {
				case 0:
					cToHide[i] ^= 36;
					break;
				case 1:
					cToHide[i] ^= 39;
					break;
				case 2:
					cToHide[i] ^= 99;
					break;
				case 3:
					cToHide[i] ^= 96;
					break;
				default:
					cToHide[i] ^= 103;
				}
				i++;
			}
			// Interned, so each result is the same String instance as any equal literal elsewhere.
			String hidden = (new String(cToHide)).intern();
			switch (cypherKey) {
			case 32:
				decodedSuffix = hidden;
				cypherKey = -1;
				s = "IF\015\001\000AC,\002\015AD\027"; // managedObject
				break;
			case 31:
				decodedPrefix = hidden;
				cypherKey = 32;
				s = blankText;
				break;
			case 30:
				decoded[arrayPosition] = hidden;
				break decoding;
			case 0:
				decoded[arrayPosition] = hidden;
				arrayPosition = 2;
				cypherKey = 1;
				s = "JF\016\005"; // name
				break;
			case 1:
				decoded[arrayPosition] = hidden;
				arrayPosition = 3;
				cypherKey = 2;
				s = "WB\000\017\011@F\021\0314BW"; // secondarySfp
				break;
			case 2:
				decoded[arrayPosition] = hidden;
				arrayPosition = 4;
				cypherKey = 3;
				s = "IF\015\001\000AC,\002\015AD\027"; // managedObject
				break;
			case 3:
				decoded[arrayPosition] = hidden;
				arrayPosition = 5;
				cypherKey = 4;
				s = blankText;
				break;
			case 4:
				decoded[arrayPosition] = hidden;
				arrayPosition = 6;
				cypherKey = 5;
				s = "LN\020\024\010CU\002\015"; // histogram
				break;
			case 5:
				decoded[arrayPosition] = hidden;
				arrayPosition = 7;
				cypherKey = 6;
				s = "JF\016\005"; // name
				break;
			case 6:
				decoded[arrayPosition] = hidden;
				arrayPosition = 8;
				cypherKey = 7;
				s = "@N\020\024)EJ\006"; // distName
				break;
			case 7:
				decoded[arrayPosition] = hidden;
				arrayPosition = 9;
				cypherKey = 8;
				s = "HN\020\024"; // list
				break;
			case 8:
				decoded[arrayPosition] = hidden;
				arrayPosition = 10;
				cypherKey = 9;
				s = "JF\016\005"; // name
				break;
			case 9:
				decoded[arrayPosition] = hidden;
				arrayPosition = 11;
				cypherKey = 10;
				s = blankText;
				break;
			case 10:
				decoded[arrayPosition] = hidden;
				arrayPosition = 12;
				cypherKey = 11;
				s = "`n\"'"; // DIAG
				break;
			case 11:
				decoded[arrayPosition] = hidden;
				arrayPosition = 13;
				cypherKey = 12;
				s = "KW\006\022\006PN\014\016"; // operation
				break;
			case 12:
				decoded[arrayPosition] = hidden;
				arrayPosition = 14;
				cypherKey = 13;
				s = "@N\020\024)EJ\006"; // distName
				break;
			case 13:
				decoded[arrayPosition] = hidden;
				arrayPosition = 15;
				cypherKey = 14;
				s = "@N\020\024)EJ\006"; // distName
				break;
			case 14:
				decoded[arrayPosition] = hidden;
				arrayPosition = 16;
				cypherKey = 15;
				s = "KW\006\022\006PN\014\016"; // operation
				break;
			case 15:
				decoded[arrayPosition] = hidden;
				arrayPosition = 17;
				cypherKey = 16;
				s = "GK\002\023\024"; // class
				break;
			case 16:
				decoded[arrayPosition] = hidden;
				arrayPosition = 18;
				cypherKey = 17;
				s = "KW\006\022\006PN\014\016"; // operation
				break;
			case 17:
				decoded[arrayPosition] = hidden;
				arrayPosition = 19;
				cypherKey = 18;
				s = "hn-+"; // LINK
				break;
			case 18:
				decoded[arrayPosition] = hidden;
				arrayPosition = 20;
				cypherKey = 19;
				s = "@N\020\024)EJ\006"; // distName
				break;
			case 19:
				decoded[arrayPosition] = hidden;
				arrayPosition = 21;
				cypherKey = 20;
				s = "wa3"; // SFP
				break;
			case 20:
				decoded[arrayPosition] = hidden;
				arrayPosition = 22;
				cypherKey = 21;
				s = "IF\015\001\000AC,\002\015AD\027"; // managedObject
				break;
			case 21:
				decoded[arrayPosition] = hidden;
				arrayPosition = 23;
				cypherKey = 22;
				s = "HN\020\024"; // list
				break;
			case 22:
				decoded[arrayPosition] = hidden;
				arrayPosition = 24;
				cypherKey = 23;
				s = "JF\016\005"; // name
				break;
			case 23:
				decoded[arrayPosition] = hidden;
				arrayPosition = 25;
				cypherKey = 24;
				s = "MS\006\015"; // item
				break;
			case 24:
				decoded[arrayPosition] = hidden;
				arrayPosition = 26;
				cypherKey = 25;
				s = "MS\006\015"; // item
				break;
			case 25:
				decoded[arrayPosition] = hidden;
				arrayPosition = 27;
				cypherKey = 26;
				s = "\013"; // /
				break;
			case 26:
				decoded[arrayPosition] = hidden;
				arrayPosition = 28;
				cypherKey = 27;
				s = "@N\020\024)EJ\006"; // distName
				break;
			case 27:
				decoded[arrayPosition] = hidden;
				arrayPosition = 29;
				cypherKey = 28;
				s = "IF\015\001\000AC,\002\015AD\027"; // managedObject
				break;
			case 28:
				decoded[arrayPosition] = hidden;
				arrayPosition = 30;
				cypherKey = 29;
				s = "JF\016\005"; // name
				break;
			case 29:
				decoded[arrayPosition] = hidden;
				arrayPosition = 31;
				cypherKey = 30;
				s = "@N\020\024)EJ\006"; // distName
				break;

			default:
				decoded[arrayPosition] = hidden;
				arrayPosition = 1;
				cypherKey = 0;
				s = "TU\012\015\006V^0\006\027"; // primarySfp
				break;

			}

		}
		prefix = decodedPrefix;
		suffix = decodedSuffix;
		strings = decoded;
	}
    
	@Override
    public String resolveName (String fullName) {
    	int end = fullName.lastIndexOf(strings[27]);
    	return end < 0 ? fullName : fullName.substring(0, end);
    }
}
