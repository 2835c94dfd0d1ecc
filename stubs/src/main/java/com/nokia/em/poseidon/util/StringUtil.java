/*
 * Stand-in for the Poseidon framework's string helpers.
 */
package com.nokia.em.poseidon.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
