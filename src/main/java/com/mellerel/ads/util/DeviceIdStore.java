/*
 * Gives a stable ID for each install. A random UUID is created on the first call, stored in
 * private shared preferences, and read back on later calls.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdStore {

    private static final String devicePrefsFile = "com.mellerel.ads.ads.util.shfhasdhfhf";

    private static final String DEVICE_ID_KEY = "device_id";

    public static String getOrCreateDeviceId(Context context) {
        String deviceId;
        SharedPreferences deviceShPrefs = context.getSharedPreferences(devicePrefsFile, Context.MODE_PRIVATE);
        if (deviceShPrefs.contains(DEVICE_ID_KEY)) {
            deviceId = deviceShPrefs.getString(DEVICE_ID_KEY, null);
        } else {
            deviceId = UUID.randomUUID().toString();
            // commit writes synchronously, so the ID is on disk before it is returned.
            deviceShPrefs.edit().putString(DEVICE_ID_KEY, deviceId).commit();
        }
        return deviceId;
    }
}
