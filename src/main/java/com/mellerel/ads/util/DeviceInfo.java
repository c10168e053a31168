/*
 * Static getters that gather device, network, app and library facts as strings. Calls that need
 * system services catch failures and return null or an empty string instead of throwing, so
 * callers must handle missing values.
 */
package com.mellerel.ads.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mellerel.ads.resources.ResourceHelper;

public class DeviceInfo {
	public static String getSdkVersion(){
		return Integer.toString(Build.VERSION.SDK_INT);
	}

	public static String getNetworkOperatorName(Context context) {
		String result = null;
		// Any failure, including a missing telephony service, yields null.
		try {
			result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		} catch (Throwable t) {
		}

		return result;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getAppVersion(Context context) {
        String version = null;
        // Prefers an app_version string resource. If it is missing, falls back to the package
        // versionCode, and returns null if both fail.
        try {
            ResourceHelper rh = ResourceHelper.getInstance();
            version = context.getString(rh.getResourceId("app_version", "string", context));
        } catch (Exception e) {
            DebugLog.logDebug("AnalyticsException", "there is no app version in strings.xml");
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = Integer.toString(pi.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {

            }
        }
        return version;
    }

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceId(Context context) {
		String result = null;
		try {
			result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Throwable t) {
		}
		return result;
	}

	public static String getLibraryVersion() {
		return "0.59.31";
	}

	public static String getMacAddress(Context context) {
		String result = null;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Null if the Wi-Fi service or its connection info is unavailable; the catch covers
			// both.
			result = wm.getConnectionInfo().getMacAddress();
		} catch (Throwable t) {
		}
		return result;
	}

	public static String getLibraryPackage() {
		return "com.mellerel.ads";
	}

	public static boolean isTablet(Context context) {
		// Masks out the screen size bits. LARGE and XLARGE both count as tablet, so a large layout
		// returns true and a normal one returns false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getDeviceType(Context context) {
		return isTablet(context) ? "tablet" : "phone";
	}
	
	public static String getMobileNetworkCode(Context context){
		String mnc="";
		try{
			TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierInfo=tMgr.getNetworkOperator();
			// The operator string begins with the three-digit country code, so the rest is the
			// network code. For example, "310260" gives "260", and four or fewer characters give
			// "".
			if(carrierInfo!=null && carrierInfo.length()>4)
				mnc=carrierInfo.substring(3);
		}catch(Exception e){
			DebugLog.logError("DeviceStat", AdLog.getStackTraceString(e));
		}
		return mnc;
	}
	
	public static String getMobileCountryCode(Context context){
		String mcc="";
		try{
			TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierInfo=tMgr.getNetworkOperator();
			// Takes the first three characters, so "310260" gives "310". A one- or two-character
			// value makes substring throw, and the catch turns that into "".
			if(carrierInfo!=null && carrierInfo.length()>0)
				mcc=carrierInfo.substring(0,3);
		}catch(Exception e){
			DebugLog.logError("DeviceStat", AdLog.getStackTraceString(e));
		}
		
		return mcc;
	}

}
