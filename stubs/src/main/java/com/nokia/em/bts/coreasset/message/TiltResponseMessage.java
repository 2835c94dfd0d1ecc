/*
 * Stand-in for the core asset's tilt message: a notification (type 10) of the tilt state of an antenna, whose
 * content is a flat list of elements, e.g. <antennaId>1</antennaId><state>completed</state>.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TiltResponseMessage extends BtsMessage {

    private final int notificationType;
    private final Element content;

    /** A message of that type whose content holds an element for each entry, in order. */
    public TiltResponseMessage(int notificationType, Map<String, String> content) {
        super(0);
        this.notificationType = notificationType;
        try {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            this.content = xml.createElement("content");
            for (Map.Entry<String, String> entry : content.entrySet()) {
                Element element = xml.createElement(entry.getKey());
                element.setTextContent(entry.getValue());
                this.content.appendChild(element);
            }
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getNotificationType() {
        return notificationType;
    }

    public NodeList getContentNodes() {
        return content.getChildNodes();
    }
}
