/*
 * Puts the AdLog calls behind one switch that is off by default, so debug, warning and error
 * output appear only after setEnabled(true).
 */
package com.mellerel.ads.util;

public class DebugLog {

    static private boolean enabled = false;

    public static void logDebug(String TAG, String msg) {
        if (enabled)
            AdLog.debug(TAG, msg);
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void logError(String TAG, String msg) {
        if (enabled)
            AdLog.error(TAG, msg);
    }

    public static void logWarning(String TAG, String msg) {
        if (enabled)
            AdLog.warning(TAG, msg);
    }
}
