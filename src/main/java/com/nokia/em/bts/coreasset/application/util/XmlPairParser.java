/*
 * Reads one name/value pair from an XML file. The file is parsed into a DOM with external entities
 * and external DTD loading switched off. Two attributes of the root element then become the
 * KeyValue's name and value.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlPairParser {
	
	/**
	 * Decoded once at class load; index 0 supplies the pair's name and index 1 its value.
	 */
	static private final String[] attributeNames = new String[]{
			decode(""),
			decode("")
	};

	public static KeyValue readPair(File file) throws Exception {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or external DTDs
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		
		Document doc = dBuilder.parse(file);
		doc.getDocumentElement().normalize();
		
		// DOM getAttribute returns an empty string, not null, when the root lacks the attribute,
		// so a missing attribute gives an empty name or value.
		String name = doc.getDocumentElement().getAttribute(attributeNames[0]);
		String value = doc.getDocumentElement().getAttribute(attributeNames[1]);
		
		return new KeyValue(name, value);
	}

	static String decode(String encoded) {
		StringBuilder sb = new StringBuilder();
		char c;
		int length = encoded.length();
		for (int i = 0; i < length; i++) {
			c = encoded.charAt(i);
			switch (i % 5) {
			case 0:
				c ^= 'i';
				break;
			case 1:
				c ^= '\030';
				break;
			case 2:
				c ^= '!';
				break;
			case 3:
				c ^= '\007';
				break;
			default:
				c ^= '<';
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
}
