/*
 * Stand-in for the BTS master's payload converter: the text of a message's payload (UTF-8).
 */
package com.nokia.em.bts.rp.master.tool;

import java.nio.charset.StandardCharsets;

public final class PayloadConverter {

    private PayloadConverter() {
    }

    public static String toText(byte[] payload) {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
