package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.frameworks.raml.RamlField;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Writes a RAML object as a RAML 2.0 document.
 */
public final class RamlWriter {

    private RamlWriter() {
    }

    /**
     * Writes the document of the field (or, if the field belongs to none, a document holding only the field)
     * as RAML XML to the file {@code path}.
     *
     * @return the XML text written, e.g. the payload of a request
     */
    public static String write(RamlField field, String path) {
        String xml = MessageUtils.buildMessage(field, path);
        try {
            Files.write(Paths.get(path), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return xml;
    }
}
