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

    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else
            editor.putString(key, (String) value);
        editor.apply();
    }

    // Written at every process start; nothing reads them back.
    public static void setAdPosition(int position) {
        put("ad_position", position);
    }

    public static void setSessionTag(String tag) {
        put("session_tag", tag);
    }

    public static void setCounter(int counter) {
        put("counter", counter);
    }

    public static void setBannerLoaded(boolean loaded) {
        put("banner_loaded", loaded);
    }

    /** The step number of the current screen, sent with analytics. */
    public static int getStep() {
        return prefs.getInt("step", 0);
    }

    public static void setStep(int step) {
        put("step", step);
    }

    /** The progress indicator's position: steps done in this run. */
    public static int getCurrentStep() {
        return prefs.getInt("current_step", 0);
    }

    public static void setCurrentStep(int step) {
        put("current_step", step);
    }

    /** The progress indicator's length: the number of navigation entries. */
    public static int getStepCount() {
        return prefs.getInt("step_count", 0);
    }

    public static void setStepCount(int count) {
        put("step_count", count);
    }

    public static boolean isIndicatorVisible() {
        return prefs.getBoolean("progress_visible", false);
    }

    public static void setProgressStepVisible(boolean visible) {
        put("progress_visible", visible);
    }

    public static String getIndicatorFillColor() {
        return prefs.getString("progress_color_active", "");
    }

    public static void setProgressColorActive(String color) {
        put("progress_color_active", color);
    }

    public static String getIndicatorPageColor() {
        return prefs.getString("progress_color_inactive", "");
    }

    public static void setProgressColorInactive(String color) {
        put("progress_color_inactive", color);
    }

    /** The config id of the screen on show. */
    public static String getScreenType() {
        return prefs.getString("screen_id", null);
    }

    public static void setScreenType(String screenId) {
        put("screen_id", screenId);
    }

    /** The screen's finish ad waits until the user is back from an offer. */
    public static boolean isAdPending() {
        return prefs.getBoolean("finish_ad_pending", false);
    }

    public static void setAdPending(boolean pending) {
        put("finish_ad_pending", pending);
    }

    /** The geo dialog was shown on this screen and is not shown again until the next one. */
    public static boolean isGeoDialogDisabled() {
        return prefs.getBoolean("geo_dialog_suppressed", false);
    }

    public static void setGeoDialogDisabled(boolean disabled) {
        put("geo_dialog_suppressed", disabled);
    }

    /** The user accepted the geo dialog. */
    public static boolean isGeoDialogShown() {
        return prefs.getBoolean("geo_dialog_shown", false);
    }

    public static void setGeoDialogShown(boolean shown) {
        put("geo_dialog_shown", shown);
    }

    // One-shot analytics events, one flag each.
    public static boolean isGeoStateTracked() {
        return prefs.getBoolean("geo_state_tracked", false);
    }

    public static void setGeoStateTracked(boolean tracked) {
        put("geo_state_tracked", tracked);
    }

    public static boolean isAgeScreenTracked() {
        return prefs.getBoolean("age_screen_tracked", false);
    }

    public static void setAgeScreenTracked(boolean tracked) {
        put("age_screen_tracked", tracked);
    }

    public static boolean isTimerScreenTracked() {
        return prefs.getBoolean("timer_screen_tracked", false);
    }

    public static void setTimerScreenTracked(boolean tracked) {
        put("timer_screen_tracked", tracked);
    }

    public static boolean isFinalScreenTracked() {
        return prefs.getBoolean("final_screen_tracked", false);
    }

    public static void setFinalScreenTracked(boolean tracked) {
        put("final_screen_tracked", tracked);
    }

    public static boolean isFinalDownloadDisplayed() {
        return prefs.getBoolean("final_download_tracked", false);
    }

    public static void setFinalDownloadDisplayed(boolean tracked) {
        put("final_download_tracked", tracked);
    }

    /** A banner wall screen was counted, so a rebuilt view does not count it again. */
    public static boolean isScreenCounted() {
        return prefs.getBoolean("banner_wall_counted", false);
    }

    public static void setScreenCounted(boolean counted) {
        put("banner_wall_counted", counted);
    }

    public static int getBannerWallCount() {
        return prefs.getInt("banner_wall_count", 0);
    }

    public static void setBannerWallCount(int count) {
        put("banner_wall_count", count);
    }

    /** BannerWallListActivity may open after an interstitial or a video. */
    public static boolean isBannerWallEnabled() {
        return prefs.getBoolean("banner_wall_enabled", true);
    }

    /** The timer screen is on show, so its countdown may resume. */
    public static boolean isTimerEnabled() {
        return prefs.getBoolean("timer_enabled", false);
    }

    public static void setScreenActive(boolean active) {
        put("timer_enabled", active);
    }

    /** The package of the offer the user left the app for. */
    public static String getPendingPackage() {
        return prefs.getString("pending_package", "");
    }

    public static void setPendingPackage(String packageName) {
        put("pending_package", packageName);
    }

    /** Offers the user installed on this screen. */
    public static int getDownloadCount() {
        return prefs.getInt("download_count", 0);
    }

    public static void setDownloadCount(int count) {
        put("download_count", count);
    }

    public static String getBirthYear() {
        return prefs.getString("birth_year", "");
    }

    public static void setBirthYear(String year) {
        put("birth_year", year);
    }

    public static String getGender() {
        return prefs.getString("gender", "");
    }

    public static void setGender(String gender) {
        put("gender", gender);
    }

    public static int getSpinCount() {
        return prefs.getInt("spin_count", 0);
    }

    public static void setSpinCount(int count) {
        put("spin_count", count);
    }

    /** Picks the splash background colour bg_splash<index>. */
    public static int getSplashColorIndex() {
        return prefs.getInt("splash_color_index", 0);
    }

    /** Coins earned in the offer wall. */
    public static int getCoins() {
        return prefs.getInt("coins", 0);
    }

    public static void saveCoins(int coins) {
        put("coins", coins);
    }
}
