// Small stand-in for the outside RAML model (Poseidon frameworks.raml): a RAML 2.0 document,
// <raml version="2.0" xmlns="raml20.xsd"><cmData ...><header/><managedObject ...>...</managedObject>...</cmData></raml>.
// It reads a file into its managed objects and writes them back (JDK javax.xml / org.w3c.dom).
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RamlDocument {

    private static final String RAML = "raml";
    private static final String CM_DATA = "cmData";
    private static final String HEADER = "header";
    private static final String MANAGED_OBJECT = "managedObject";
    private static final String P = "p";
    private static final String NAME = "name";
    private static final String LIST = "list";
    private static final String ITEM = "item";

    private final RamlFieldList children = new RamlFieldList();
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private Element header;

    public RamlDocument() {
        properties.put("type", "actual");
    }

    /** Reads a RAML file. */
    public RamlDocument(File file) throws IOException {
        this();
        Element cmData = (Element) parse(file).getDocumentElement().getElementsByTagName(CM_DATA).item(0);
        NamedNodeMap attributes = cmData.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            properties.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Element element : childElements(cmData)) {
            if (HEADER.equals(element.getTagName())) {
                header = element;
            } else if (MANAGED_OBJECT.equals(element.getTagName())) {
                addObject(readObject(element));
            }
        }
    }

    /** The top objects (normally one root, e.g. MRBTS-1), live; each holds the objects below it. */
    public RamlFieldList getChildren() {
        return children;
    }

    /** All objects in document order: each top object followed by the objects below it. */
    public List<RamlField> getObjects() {
        List<RamlField> objects = new ArrayList<RamlField>();
        for (RamlField top : children) {
            objects.add(top);
            objects.addAll(top.getChildren());
        }
        return objects;
    }

    /** Adds the object below the top object whose distName contains it, or as a new top object. */
    public void addObject(RamlField field) {
        field.setDocument(this);
        for (RamlField top : children) {
            if (field.getDistName().startsWith(top.getDistName() + "/")) {
                field.setRoot(top.getDistName());
                top.getChildren().add(field);
                return;
            }
        }
        field.setRoot(field.getDistName());
        children.add(field);
    }

    /** Called for an object left without changes; the stand-in keeps nothing beside the tree, so nothing is done. */
    public void updateObject(RamlField field) {
    }

    /** The <header> element, or null. */
    public Element getHeader() {
        return header;
    }

    public void setHeader(Element header) {
        this.header = header;
    }

    /** Sets an attribute of <cmData> (e.g. type). */
    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Writes the document as RAML XML (UTF-8) to the file. */
    public void write(File file) throws IOException {
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            write(out);
        }
    }

    /** Writes the document as RAML XML. */
    public void write(Writer out) throws IOException {
        try {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            xml.setXmlStandalone(true);
            Element raml = xml.createElement(RAML);
            raml.setAttribute("version", "2.0");
            raml.setAttribute("xmlns", "raml20.xsd");
            xml.appendChild(raml);
            Element cmData = xml.createElement(CM_DATA);
            for (Map.Entry<String, String> property : properties.entrySet()) {
                cmData.setAttribute(property.getKey(), property.getValue());
            }
            raml.appendChild(cmData);
            if (header != null) {
                cmData.appendChild(xml.importNode(header, true));
            }
            for (RamlField field : getObjects()) {
                cmData.appendChild(writeObject(xml, field));
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(xml), new StreamResult(out));
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IOException(e);
        }
    }

    private static Document parse(File file) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // RAML files name raml20.dtd, which is not at hand
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(file);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
    }

    private static RamlField readObject(Element element) {
        RamlField field = new RamlField(null, null, null);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            field.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.TEXT_NODE && !node.getNodeValue().trim().isEmpty()) {
                field.setValue(node.getNodeValue().trim());
            }
        }
        for (Element child : childElements(element)) {
            if (P.equals(child.getTagName())) {
                field.addAttribute(readParameter(child));
            } else if (LIST.equals(child.getTagName())) {
                field.addNode(readList(child));
            }
        }
        return field;
    }

    /** A list of <p> values is an array (RamlStructNode); a list of <item>s, or an empty one, a RamlListNode. */
    private static RamlNode<RamlField> readList(Element element) {
        List<Element> entries = childElements(element);
        RamlNode<RamlField> node;
        if (!entries.isEmpty() && P.equals(entries.get(0).getTagName())) {
            node = new RamlStructNode<RamlField>();
            for (Element value : entries) {
                node.addItem(readParameter(value));
            }
        } else {
            node = new RamlListNode<RamlField>();
            for (Element entry : entries) {
                RamlListItem item = new RamlListItem();
                for (Element parameter : childElements(entry)) {
                    item.addAttribute(readParameter(parameter));
                }
                node.addItem(item);
            }
        }
        node.setName(element.getAttribute(NAME));
        return node;
    }

    /** A <p> without a name (an array value) gets the name "". */
    private static RamlAttribute readParameter(Element element) {
        return new RamlAttribute(element.getAttribute(NAME), element.getTextContent());
    }

    private static List<Element> childElements(Element element) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static Element writeObject(Document xml, RamlField field) {
        Element element = xml.createElement(MANAGED_OBJECT);
        for (Map.Entry<String, String> attribute : field.getXmlAttributes().entrySet()) {
            if (attribute.getValue() != null) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        if (field.getValue() != null) {
            element.appendChild(xml.createTextNode(field.getValue()));
        }
        for (RamlAttribute attribute : field.getAttributes()) {
            element.appendChild(writeParameter(xml, attribute));
        }
        for (RamlNode<?> node : field.getNodes()) {
            Element list = xml.createElement(LIST);
            list.setAttribute(NAME, node.getName());
            for (Object entry : node.getItems()) {
                if (entry instanceof RamlListItem) {
                    Element item = xml.createElement(ITEM);
                    for (RamlAttribute attribute : ((RamlListItem) entry).getAttributes()) {
                        item.appendChild(writeParameter(xml, attribute));
                    }
                    list.appendChild(item);
                } else {
                    list.appendChild(writeParameter(xml, (RamlAttribute) entry));
                }
            }
            element.appendChild(list);
        }
        return element;
    }

    private static Element writeParameter(Document xml, RamlAttribute attribute) {
        Element p = xml.createElement(P);
        if (!attribute.getName().isEmpty()) {
            p.setAttribute(NAME, attribute.getName());
        }
        p.appendChild(xml.createTextNode(attribute.getValue()));
        return p;
    }
}
