package com.mellerel.ads.core.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The ODIN-1 id: the lower-case hex SHA-1 of the ANDROID_ID, or null when it can't be read.
 */
public class DeviceIdProvider {

	public static String getOdin(Context context) {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
