/*
 * Stand-in for the framework's file helpers.
 */
package com.nokia.em.poseidon.util.file;

public final class FileUtils {

    private FileUtils() {
    }
}
