package com.elrorio.cwthree.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own values, one SharedPreferences key each. init may run again from any component:
 * it opens the same file through the application context.
 */
public final class AppPrefs {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cw3_prefs", Context.MODE_PRIVATE);
    }

    public static void setAdPosition(int position) {
        prefs.edit().putInt("ad_position", position).apply();
    }

    public static void setSessionTag(String tag) {
        prefs.edit().putString("session_tag", tag).apply();
    }

    public static void setProgressStepVisible(boolean visible) {
        prefs.edit().putBoolean("progress_visible", visible).apply();
    }

    public static boolean isIndicatorVisible() {
        return prefs.getBoolean("progress_visible", false);
    }

    public static void setProgressColorActive(String color) {
        prefs.edit().putString("progress_color_active", color).apply();
    }

    public static String getIndicatorFillColor() {
        return prefs.getString("progress_color_active", "");
    }

    public static void setProgressColorInactive(String color) {
        prefs.edit().putString("progress_color_inactive", color).apply();
    }

    public static String getIndicatorPageColor() {
        return prefs.getString("progress_color_inactive", "");
    }
}
