/*
 * Mutable name/value pair; XmlPairParser.readPair returns one filled from two attributes of an XML
 * root element.
 */
package com.nokia.em.bts.coreasset.application.util;

public class KeyValue {
	
	private String name;
	
	private String value;
	
	public KeyValue() {
		
	}
	
	public KeyValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}

}
