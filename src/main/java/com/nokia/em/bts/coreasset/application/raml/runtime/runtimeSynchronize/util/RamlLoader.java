/*
 * Builds a RamlSyncModel from an XML resource on the class path. loadRamlModel parses the document
 * and hands each matching top-level child to one of two readers. readEntries turns item elements
 * and their entry children into RamlPathSynchronizer objects holding SyncEntry members.
 * readReferences adds standalone synchronizers. SyncFactory builds every rule and synchronizer
 * from attribute text, and the model keeps document order.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.AssetSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlPathSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.SyncEntry;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RamlLoader {

	private static final String loadErrorMessage;
    private static final String referenceElement;
    private static final String referencesElement;
    private static final String itemsElement;
    private static final String entryElement = "entry";
    private static final String pathAttribute;
    private static final String synchronizerAttribute;
    private static final String nameAttribute;
    private static final String ruleAttribute;
    private static final String itemElement;

    private static final String[] strings;

    static {
        ruleAttribute = decode("");
        itemElement = decode("");
        loadErrorMessage = decode("");
        itemsElement = decode("");
        synchronizerAttribute = decode("");
        nameAttribute = decode("");
        referencesElement = decode("");
        referenceElement = decode("");
        pathAttribute = decode("");
        // Slot roles as used below: 4 and 3 select the two top-level sections, 9 the item element,
        // 6 its path attribute, 7 its optional rule attribute, 5 the entry name attribute, 10 the
        // optional entry rule attribute, 8 the optional entry synchronizer attribute, 0 the
        // reference element, 1 its attribute, and 2 the log message.
        strings = new String[] { decode("o6JNQx=ON"), decode("~?MXP"), decode(""), decode("o6JNQx=ONP"), decode("t'IFP"), decode("s2AN"),
                decode("m2XC"), decode("o&@N"), decode("n*BHKo<BBYx!"), decode("t'IF"), decode("o&@N") };
    }

    /**
     * Decodes a text constant stored in its encoded form.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	public static RamlSyncModel loadRamlModel(String context){

		RamlSyncModel model = new RamlSyncModel();
		
		 // The model exists before parsing starts, so any failure is logged and the method returns
		 // whatever was added up to that point instead of throwing. A missing resource gives a
		 // null stream, which parse rejects with IllegalArgumentException.
		 try {
			 DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			 // external entities are not resolved
			 dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			 // The resource is looked up through AssetSynchronizer's class loader, so context is a
			 // class-path resource name, not a file path.
			 Document doc = dBuilder.parse(AssetSynchronizer.class.getClassLoader().getResourceAsStream(context));

			 Element rootElement = doc.getDocumentElement();
			 NodeList nodeList = rootElement.getChildNodes();
			 
			 // Only direct children of the root are examined; text, comments and elements with
			 // other names are skipped.
			 for (int i = 0; i<nodeList.getLength();i++) {
			
				 if (strings[4].equals(nodeList.item(i).getNodeName())) {
					 
					 readEntries(nodeList.item(i).getChildNodes(), model);
				 } else if (strings[3].equals(nodeList.item(i).getNodeName())) {
					 readReferences(nodeList.item(i).getChildNodes(), model);
				 } 
				 
			 }
			 
		       
		    } catch (Exception e) {
		      Logger.getLogger(AssetSynchronizer.class).error(strings[2],e);
		    }
		 
		 return model;
	    
	}
	
	private static void readEntries(NodeList itemNodes, RamlSyncModel model) {
		for (int i = 0; i < itemNodes.getLength(); i++) {
			if (strings[9].equals(itemNodes.item(i).getNodeName())) {
				Node item = itemNodes.item(i);
				
				RamlPathSynchronizer ramlPathSynchronizer = new RamlPathSynchronizer();
				// The path attribute is required: if it is absent, getNamedItem returns null and
				// the NullPointerException ends loading through the catch in loadRamlModel.
				ramlPathSynchronizer.setPath(item.getAttributes().getNamedItem(strings[6]).getNodeValue());

				Node ruleNode = item.getAttributes().getNamedItem(strings[7]);
				if(ruleNode != null){
					ramlPathSynchronizer.setRule(SyncFactory.createRule(ruleNode.getNodeValue()));
				}

				// Entry children are read in document order. An entry without a synchronizer
				// attribute passes an empty string to SyncFactory.createEntrySynchronizer.
				NodeList entryNodes = item.getChildNodes();
				for (int k = 0; k < entryNodes.getLength(); k++) {
					if (entryElement.equals(entryNodes.item(k).getNodeName())) {
						Node entryNode = entryNodes.item(k);
						
						SyncEntry syncEntry = new SyncEntry();
						syncEntry.setName(entryNode.getAttributes().getNamedItem(strings[5]).getNodeValue());

						Node rulesAttribute = entryNode.getAttributes().getNamedItem(strings[10]);
						if(rulesAttribute != null){
							syncEntry.setRule(SyncFactory.createRule(rulesAttribute.getNodeValue()));
						}

						Node syncAttribute = entryNode.getAttributes().getNamedItem(strings[8]);
						syncEntry.setSynchronizer(SyncFactory.createEntrySynchronizer(syncAttribute==null?"":syncAttribute.getNodeValue()));
						
						
						ramlPathSynchronizer.addSynchronizer(syncEntry);
					}
				}
				
				// The item is added only after all of its entries are built, so an item that fails
				// part way is never in the model.
				model.addRamlItem(ramlPathSynchronizer);
			}
		}
	}
	
	private static void readReferences(NodeList itemNodes, RamlSyncModel model) {
		for (int i = 0; i < itemNodes.getLength(); i++) {
			if (strings[0].equals(itemNodes.item(i).getNodeName())) {
				// The attribute is required here too: a reference element without it stops loading
				// of everything after it.
				model.addSynchronizer(SyncFactory.createSynchronizer(itemNodes.item(i).getAttributes().getNamedItem(strings[1]).getNodeValue()));
			}
		}
	}
}
