/*
 * Stand-in for the framework's file helpers.
 */
package com.nokia.em.poseidon.util.file;

public final class FileUtils {

    private FileUtils() {
    }

    /** Closes the stream or reader, if there is one, and ignores a failure to close it. */
    public static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (java.io.IOException ignored) {
        }
    }
}
