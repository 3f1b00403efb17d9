/*
 * Closes a possibly null Closeable, ignoring any exception from close.
 */
package com.galreria.util.io;

import java.io.Closeable;

public class IOUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
