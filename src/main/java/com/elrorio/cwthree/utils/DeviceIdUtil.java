/*
 * Returns the telephony device id, or the empty string if reading it throws; a null from
 * getDeviceId is returned unchanged.
 */
package com.elrorio.cwthree.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
    public static String readDeviceId(Context context) {
        String deviceId = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }
}
