/*
 * Checks collections and maps for a match, but still runs the test on every element, so any side
 * effect of the test happens for all of them; the map form passes each entry as a key and value.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class CollectionUtil {

    public static final String primaryText;

    public static final String secondaryText;

    /**
     * Raised by one in the RamlSyncModel constructor whenever ToolBase.countingMode is non-zero.
     */
    public static int counter;

    static {
        secondaryText = decode("");
        primaryText = decode("");
    }

    /**
     * Decodes a text constant stored in its encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The test runs before the || with the running result, so nothing short-circuits: for [a, b,
     * c] where a matches, b and c are still tested. An empty collection gives false, and a null
     * Boolean from the test throws on unboxing.
     */
    public static <T> boolean anyMatch(Collection<T> list, Function<T,Boolean> matchingFunc) {
        return list.stream().reduce(false, (result,element) -> matchingFunc.apply(element)||result, (a,b) -> a||b);
    }

    public static <U,V> boolean anyMatch(Map<U,V> map, BiFunction<U,V,Boolean> matchingFunc) {
        return anyMatch(map.entrySet(), (entry) -> matchingFunc.apply(entry.getKey(),entry.getValue()));
    }

}
