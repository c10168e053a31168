/*
 * Copies an input stream into an output stream in 1 KB chunks, and reads a whole stream into a
 * UTF-8 string using that copy.
 */
package com.mellerel.ads.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static String readStreamAsString(InputStream pIn) throws IOException {
        // A null stream is only logged; copyStream then throws NullPointerException on the first
        // read.
        if (pIn == null)
            AdLog.error("ADERROR", "streamToString argument is==null !!! ");
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            copyStream(pIn, bo);
            return new String(bo.toByteArray(), "UTF-8");
        } finally {
            EntityUtil.closeQuietly(bo);
        }
    }

    public static void copyStream(final InputStream pFrom, final OutputStream pTo) throws IOException {
        if (pFrom == null) {
            AdLog.error("ADERROR", "null pFrom");
        }
        if (pTo == null) {
            AdLog.error("ADERROR", "null pTo");
        }
        byte[] buf = new byte[1024];
        int rd;
        while ((rd = pFrom.read(buf)) != -1) {
            pTo.write(buf, 0, rd);
        }
        // Flushes but closes neither stream, so the caller owns both.
        pTo.flush();
    }
}
