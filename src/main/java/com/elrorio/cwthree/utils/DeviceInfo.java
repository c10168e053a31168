package com.elrorio.cwthree.utils;

import android.os.Build;

public class DeviceInfo {

    /**
     * Manufacturer and model, e.g. "samsung SM-G960F"; the model alone when it already names the
     * manufacturer.
     */
    public static String getDeviceName() {
        if (Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()))
            return Build.MODEL;
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
