/*
 * Reports the device's active network as a short label, and treats no active network, a network
 * that is not connected, and a refused permission check alike as no connection.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active connection: "wifi", "mobile", "ethernet", "other", or "none".
 */
public class ConnectionInfo {

	public static String getConnectionType(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isConnected())
				return "none";
			// Any type beyond these three, such as Bluetooth or VPN, yields other.
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					return "wifi";
				case ConnectivityManager.TYPE_MOBILE:
					return "mobile";
				case ConnectivityManager.TYPE_ETHERNET:
					return "ethernet";
				default:
					return "other";
			}
		} catch (SecurityException e) {
			return "none";
		}
	}
}
