/*
 * Best-effort release helpers: each returns at once on null, and turns an IOException from closing
 * a stream or draining an HTTP entity into a logged warning rather than a throw.
 */
package com.mellerel.ads.util;

import org.apache.http.HttpEntity;

import java.io.Closeable;
import java.io.IOException;

/**
 * Releases streams and HTTP entities, ignoring a null argument and any IOException.
 */
public class EntityUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            DebugLog.logWarning("EntityUtil", e.getMessage());
        }
    }

    public static void consumeContent(HttpEntity entity) {
        if (entity == null)
            return;
        try {
            // Drains the rest of the body so its connection can be released.
            entity.consumeContent();
        } catch (IOException e) {
            DebugLog.logWarning("EntityUtil", e.getMessage());
        }
    }
}
