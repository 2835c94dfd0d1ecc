package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;

/**
 * Builds the messages of a scenario request and reads its response.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * The RAML 2.0 text of the request: the field's document, or, if the field belongs to none, a document
     * holding only the field.
     *
     * @param name what the message is (for the log); not part of the text
     */
    public static String buildMessage(RamlField field, String name) {
        RamlDocument document = field.getDocument();
        if (document == null) {
            document = new RamlDocument();
            document.addObject(field);
        }
        StringWriter xml = new StringWriter();
        try {
            document.write(xml);
        } catch (IOException e) {
            throw new UncheckedIOException(name, e);
        }
        return xml.toString();
    }

    /** Whether the BTS applied the request. */
    public static boolean isSuccessful(ScenarioResponse response) {
        return response.getStatus() == 0;
    }
}
