/*
 * Reads the advertising ID and the limit-tracking flag from Google Play services through
 * reflection, so nothing here links to that library directly. Any failure, including absent
 * classes, is logged and yields null.
 */
package com.mellerel.ads.util;

import android.content.Context;

/**
 * Class which get advertising id using google play services
 */
public class AdvertisingIdProvider {

    private final Context appContext;

    public AdvertisingIdProvider(Context context) {
        // Keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
    }

    /**
     * Try to get advertising info from Google Play services
     * @return AdvertisingInfo or null
     */
    public AdvertisingInfo fetchAdvertisingInfo() {
        try {
            Class infoClass = loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
            Class clientClass = loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            // The method is static, so invoke gets null as its target. A missing class leaves
            // clientClass null, this line throws, and the catch below handles it.
            Object info = clientClass.getMethod("getAdvertisingIdInfo",
                    new Class<?>[] {
                            Context.class })
                    .invoke(null, appContext);

            String id = (String) infoClass.getMethod("getId",
                    new Class<?>[] {
                    }).invoke(info);

            Boolean limitAdTracking = (Boolean) infoClass.getMethod("isLimitAdTrackingEnabled",
                    new Class<?>[] {
                    }).invoke(info);
            // A null ID or flag returns null directly, without the missing-library warning.
            if (id == null || limitAdTracking == null)
                return null;

            return new AdvertisingInfo(id, limitAdTracking);
        } catch (Throwable e) {
            DebugLog.logDebug("GooglePlayServices", AdLog.getStackTraceString(e));
        }
        logMissingPlayServices();
        return null;
    }

    /**
     * Returns null instead of throwing when the class is absent or cannot be linked.
     */
    @SuppressWarnings("rawtypes")
    protected Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        } catch (LinkageError ignored) {
        }
        return clazz;
    }

    private void logMissingPlayServices() {
        DebugLog.logWarning("GooglePlayServices", "Please add google play services library to your project");
    }
}
