/*
 * Base for banner views that track whether the battery has dropped below a per-placement threshold
 * kept in shared preferences. saveLastThreshold writes the threshold and getLastThreshold reads it
 * back, using one preferences file and a key built from the current AdParameters. Neither does
 * anything while getParameters is null. onBatteryChanged turns a battery-changed intent into the
 * volatile batteryLow flag. That intent comes either from the sticky broadcast read in
 * updateBatteryState or from the receiver that subclasses register and unregister.
 */
package com.mellerel.ads.banners.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.util.DebugLog;

public abstract class AbsBannerView extends RelativeLayout {

    private final BroadcastReceiver batteryReceiver;

    /**
     * Written only by onBatteryChanged and read through isBatteryLow; it stays false until a
     * reading is compared against a threshold above the current level.
     */
    private volatile boolean batteryLow;

    protected BannerListener listener;

    public AbsBannerView(Context context) {
        this(context, null);
    }

    public AbsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.batteryReceiver = new BatteryReceiver(this);
        // This runs inside the constructor, before subclass fields are set. For ModernBannerView,
        // whose parameters are still null here, the threshold is 0 and batteryLow starts false.
        updateBatteryState();
    }

    public abstract void destroy();

    public BannerListener getListener() {
        return listener;
    }

    public abstract AdParameters getParameters();

    protected int getLastThreshold(Context context) {
        final AdParameters params = getParameters();
        if (params != null) {
            final String prefsName = "com.mellerel.ads.banners.widget.BannerView.PREFERENCES";
            SharedPreferences preferences = getContext().getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            // A missing key gives 0, and with that threshold onBatteryChanged never reports a
            // non-negative percentage as low.
            return preferences.getInt("lastThreshold" + params.getUniqueKey("bannerView"), 0);
        }

        return 0;
    }

    /**
     * @return true if the battery level is below the saved threshold.
     */
    public boolean isBatteryLow() {
        return batteryLow;
    }

    public abstract void loadAd(AdParameters params);

    protected void updateBatteryState() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver only returns the current sticky battery intent and registers
        // nothing; the result may be null, which onBatteryChanged ignores.
        Intent batteryStatus = getContext().registerReceiver(null, intentFilter);
        onBatteryChanged(batteryStatus);
    }

    protected void saveLastThreshold(Context context, int threshold) {
        final AdParameters params = getParameters();
        if (params != null) {
            final String prefsName = "com.mellerel.ads.banners.widget.BannerView.PREFERENCES";
            // commit writes synchronously, so a getLastThreshold right afterwards sees the new
            // value; the key must match the one built in getLastThreshold.
            getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt("lastThreshold" + params.getUniqueKey("bannerView"),
                    threshold).commit();
        }
    }

    protected void onBatteryChanged(Intent intent)
    {
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // An intent missing either extra leaves batteryLow at its previous value.
            if (level != -1 && scale != -1) {
                // Example: level 15 with scale 100 gives 15.0 percent, which counts as low against
                // a saved threshold of 20 but not against 15, because the comparison is strict.
                double batteryPct = level / (float) scale;
                batteryPct *= 100.0;
                final int lastThreshold = getLastThreshold(getContext());
                this.batteryLow = batteryPct < lastThreshold;
            }
        }
    }

    protected void registerBatteryReceiver(){
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // While registered, the receiver keeps batteryLow current; unregisterBatteryReceiver
        // releases it again.
        getContext().registerReceiver(batteryReceiver, ifilter);
    }

    protected void unregisterBatteryReceiver(){
        // The receiver may not be registered at this point.
        try {
            getContext().unregisterReceiver(batteryReceiver);
        }
        catch (Throwable ignored) {
            DebugLog.logDebug("AbsBannerView", "Unable to find receiver!");
        }
    }

    /**
     * Sets listener used to monitor ad loading events.
     */
    public void setListener(BannerListener listener) {
        this.listener = listener;
    }
}
