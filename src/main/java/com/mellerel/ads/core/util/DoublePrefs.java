/*
 * Stores doubles in SharedPreferences as strings, because the preferences have no double type.
 */
package com.mellerel.ads.core.util;

import android.content.SharedPreferences;

public class DoublePrefs {

	public static double getDouble(SharedPreferences preferences, String key,
				                                         double defaultValue) {
		// Returns the default when the key is missing (a null string makes valueOf throw
		// NullPointerException) or when it can't be parsed. For example, "1.5" gives 1.5.
		try {
			return Double.valueOf(preferences.getString(key, null));
		} catch (NumberFormatException e) {
			return defaultValue;
		} catch (NullPointerException e) {
			return defaultValue;
		}
	}

	public static void putDouble(SharedPreferences preferences, String key,
			double value) {
		// commit() writes synchronously on the calling thread.
		preferences.edit().putString(key, Double.toString(value)).commit();
	}

}
