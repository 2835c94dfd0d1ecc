// Small stand-in for the outside RAML model (Poseidon frameworks.raml): one <managedObject>.
// Its XML attributes (class, distName, version, operation, ...) are kept in order, then its parameters (<p>) and
// its lists (<list>). Objects are a flat list: a top object of a document (the root, e.g. MRBTS-1) holds every
// object below it in getChildren(); the hierarchy is only in the distName.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RamlField implements Comparable<RamlField> {

    static final String CLASS = "class";
    static final String DIST_NAME = "distName";
    static final String VERSION = "version";
    static final String OPERATION = "operation";

    private final Map<String, String> xmlAttributes = new LinkedHashMap<String, String>();
    private String value;
    private final RamlAttributes attributes = new RamlAttributes();
    private final List<RamlNode<?>> nodes = new ArrayList<RamlNode<?>>();
    private final RamlFieldList children = new RamlFieldList();
    private RamlDocument document;
    private String root;

    public RamlField(String distName, String className, String version) {
        xmlAttributes.put(CLASS, className);
        xmlAttributes.put(DIST_NAME, distName);
        xmlAttributes.put(VERSION, version);
    }

    /** The class, e.g. LNCEL (or adaptation:LNCEL). */
    public String getName() {
        return xmlAttributes.get(CLASS);
    }

    public void setName(String name) {
        xmlAttributes.put(CLASS, name);
    }

    /** The full path, e.g. MRBTS-1/LNBTS-1/LNCEL-2. */
    public String getDistName() {
        return xmlAttributes.get(DIST_NAME);
    }

    public void setDistName(String distName) {
        xmlAttributes.put(DIST_NAME, distName);
    }

    /** The instance id: the text after the class in the last distName segment (LNCEL-2 gives 2). */
    public String getId() {
        String last = getDistName().substring(getDistName().lastIndexOf('/') + 1);
        return last.substring(last.indexOf('-') + 1);
    }

    public String getVersion() {
        return xmlAttributes.get(VERSION);
    }

    public void setOperation(String operation) {
        xmlAttributes.put(OPERATION, operation);
    }

    /** Sets an XML attribute of the managed object. */
    public void setAttribute(String name, String value) {
        xmlAttributes.put(name, value);
    }

    /** An XML attribute of the managed object (class, distName, ...), or null. */
    public String getAttributeValue(String name) {
        return xmlAttributes.get(name);
    }

    Map<String, String> getXmlAttributes() {
        return xmlAttributes;
    }

    /** The text of the managed object element. */
    public void setValue(String value) {
        this.value = value;
    }

    String getValue() {
        return value;
    }

    /** The distName of the top object this object belongs to. */
    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    /** The document the object was read into or added to, or null. */
    public RamlDocument getDocument() {
        return document;
    }

    void setDocument(RamlDocument document) {
        this.document = document;
    }

    public String getDescription() {
        return xmlAttributes + " " + attributes.size() + " parameters, " + nodes.size() + " lists";
    }

    /** By distName. */
    @Override
    public int compareTo(RamlField other) {
        return getDistName().compareTo(other.getDistName());
    }

    // Parameters (<p name="x">)

    public RamlAttribute getAttribute(String name) {
        return attributes.find(name);
    }

    /** Adds the parameter, replacing one with the same name in its place. */
    public void addAttribute(RamlAttribute attribute) {
        attributes.put(attribute);
    }

    public void removeAttribute(String name) {
        attributes.removeByName(name);
    }

    /** A copy, in order: callers change the parameters while they walk them. */
    public RamlAttributes getAttributes() {
        return new RamlAttributes(attributes);
    }

    public void clearAttributes() {
        attributes.clear();
    }

    // Lists (<list name="n">)

    public RamlNode<?> getNode(String name) {
        for (RamlNode<?> node : nodes) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** Adds the list, replacing one with the same name in its place. */
    public void addNode(RamlNode<?> node) {
        RamlNode<?> old = getNode(node.getName());
        if (old == null) {
            nodes.add(node);
        } else {
            nodes.set(nodes.indexOf(old), node);
        }
    }

    public void removeNode(String name) {
        nodes.removeIf(node -> node.getName().equals(name));
    }

    /** A copy, in order: callers change the lists while they walk them. */
    public List<RamlNode<?>> getNodes() {
        return new ArrayList<RamlNode<?>>(nodes);
    }

    public void clearNodes() {
        nodes.clear();
    }

    // Objects below this one

    /** The live, flat list of the objects below a top object (empty for the others). */
    public RamlFieldList getChildren() {
        return children;
    }

    /** The objects below this one of that class, at any depth; never null. */
    public List<RamlField> getChildren(String className) {
        List<RamlField> found = new ArrayList<RamlField>();
        for (RamlField child : children) {
            if (child.getName().equals(className)) {
                found.add(child);
            }
        }
        return found;
    }

    /** The objects below this one of that class whose id is {@code id}. */
    public List<RamlField> getChildrenById(String className, String id) {
        List<RamlField> found = new ArrayList<RamlField>();
        for (RamlField child : getChildren(className)) {
            if (child.getId().equals(id)) {
                found.add(child);
            }
        }
        return found;
    }

    /** The objects of the document whose distName lies below this one's. */
    public List<RamlField> getSubNodes() {
        List<RamlField> found = new ArrayList<RamlField>();
        for (RamlField field : document == null ? children : document.getObjects()) {
            if (field.getDistName().startsWith(getDistName() + "/")) {
                found.add(field);
            }
        }
        return found;
    }

    /**
     * The object below this one whose class or last distName segment is {@code name} and that lies on the
     * path {@code distName} (an ancestor or a descendant of it), or null.
     */
    public RamlField findChild(String name, String distName) {
        for (RamlField child : children) {
            String path = child.getDistName();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if ((child.getName().equals(name) || last.equals(name))
                    && (distName.startsWith(path + "/") || path.startsWith(distName + "/"))) {
                return child;
            }
        }
        return null;
    }
}
