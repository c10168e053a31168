/*
 * Banner view that loads ads in a refresh loop and shows them through per-network providers.
 * loadAd stores the parameters, adding a last known location when none is given, and starts an
 * AdLoadTask. The task calls showAd, which picks or creates a provider, saves the battery
 * threshold, clamps the refresh delays and attaches the provider's view. BannerAdListener reacts
 * to the provider's outcome and posts RefreshRunnable on the handler, which reloads only while the
 * window is visible and the battery is not low. State shared with these helpers lives in
 * package-private fields, and destroy() cancels the task, the pending refresh and all providers.
 */
package com.mellerel.ads.banners.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellerel.ads.banners.adapter.AdiquityAdProvider;
import com.mellerel.ads.banners.adapter.GoogleAdMobBanner;
import com.mellerel.ads.banners.adapter.MobfoxAdProvider;
import com.mellerel.ads.banners.adapter.RichMediaBanner;
import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequest;
import com.mellerel.ads.core.request.BannerProvider;
import com.mellerel.ads.core.util.TrackEvent;
import com.mellerel.ads.core.util.Tracker;
import com.mellerel.ads.util.AdLog;
import com.mellerel.ads.util.DebugLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModernBannerView extends AbsBannerView {

    /**
     * Maps network names from AdData to provider classes; getProvider falls back to a
     * RichMediaBanner for names not listed here.
     */
    public static final Map<String, Class<? extends BannerProvider>> providerClasses;

    static {
        Map<String, Class<? extends BannerProvider>> classes = new HashMap<>();
        classes.put("mobfox", MobfoxAdProvider.class);
        classes.put("adiquity", AdiquityAdProvider.class);
        classes.put("admob", GoogleAdMobBanner.class);
        providerClasses = Collections.unmodifiableMap(classes);
    }

    private final Context appContext;

    private final AdCallback<AdData> providerListener = new BannerAdListener(this);

    /**
     * When set, AdLoadTask skips validation and shows this ad instead of the selected network.
     */
    AdData testAd = null;

    AdParameters parameters;
    /**
     * Created with the constructing thread's looper, so refreshes run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Defaults used until showAd replaces them with clamped values from the ad options.
     */
    long refreshDelayMs = 30 * 1000;
    long failedRefreshDelayMs = 30 * 1000;
    boolean lastLoadFailed = false;
    boolean visible = true;
    AdOptions<AdData> adOptions = null;

    private final Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * Caches one provider per network name, so a network's provider and its view are reused across
     * refreshes until destroy().
     */
    private final Map<String, BannerProvider> providers = new HashMap<>();
    /**
     * Non-null while a load is running; reload refuses to start another until AdLoadTask clears
     * it.
     */
    AdLoadTask loadTask;

    public ModernBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An Activity is required because getActivity casts the view's context and providers load
        // with it.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();

            // Reads the sticky battery intent once; parameters are still null here, so the
            // threshold is 0 and batteryLow stays false.
            final Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            onBatteryChanged(batteryStatus);

        } else {
            throw new IllegalArgumentException("Context must be an activity instance");
        }
    }

    private BannerProvider getProvider(AdData adData) {
        BannerProvider provider = null;
        if (adData != null) {
            provider = this.providers.get(adData.getName());
            if (provider == null) {
                Class<? extends BannerProvider> providerClass = providerClasses.get(adData.getName());
                if (providerClass != null) {
                    try {
                        // A failed instantiation is logged and leaves provider null, so the
                        // RichMediaBanner fallback below takes over.
                        provider = providerClass.newInstance();
                        this.providers.put(adData.getName(), provider);
                    } catch (Throwable ex) {
                        AdLog.debug("ModernBannerView", ex.getMessage());
                    }
                }
            }

            if (provider == null) {
                // The fallback is cached under the name too, so later lookups for an unknown
                // network reuse it.
                provider = new RichMediaBanner();
                this.providers.put(adData.getName(), provider);
            }
        }
        return provider;
    }

    void scheduleRefresh(long delayMs) {
        DebugLog.logDebug("AdsProviderImpl", "scheduleRefresh -> delay " + delayMs);
        // Removing first keeps at most one refresh pending, and each call restarts the delay.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, delayMs);
    }

    void showAd(AdData adData, AdOptions<AdData> adOptions) {

        final BannerProvider provider = getProvider(adData);
        // Saved so that battery checks for these parameters use the threshold from the latest
        // options.
        saveLastThreshold(getContext(), adOptions.getDisableThreshold());

        this.adOptions = adOptions;
        // Both delays are clamped to between 1 second and 5 minutes: a rate of 500 ms becomes
        // 1000, 600000 becomes 300000, and 45000 stays as it is.
        this.refreshDelayMs = Math.max(1000, adOptions.getRefreshRateMs());
        refreshDelayMs = Math.min(5 * 60 * 1000, refreshDelayMs);

        this.failedRefreshDelayMs = Math.max(1000, adOptions.getRefreshRateFailedMs());
        failedRefreshDelayMs = Math.min(5 * 60 * 1000, failedRefreshDelayMs);

        if (provider != null) {
            // Only a provider without a view loads; a cached provider that already has one is
            // simply shown again.
            if (provider.getView() == null) {
                provider.load(getActivity(), new AdRequest<>(adData, parameters), providerListener);
            }

            View adView = provider.getView();
            if (adView.getParent() != this) {
                android.widget.RelativeLayout.LayoutParams params;
                if (parameters.isScaleToFit()) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else if (adView.getLayoutParams() == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LayoutParams(adView.getLayoutParams());
                }

                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                addView(adView, params);
                // Added hidden; BannerAdListener.onAdReceived makes it visible and hides the other
                // children.
                adView.setVisibility(View.INVISIBLE);
            }

            provider.show();
        }
    }

    final void sendImpression(Map<String, String> params) {
        DebugLog.logDebug("ModernBannerView", "sendImpression()");
        Tracker.getInstance(appContext).track(TrackEvent.IMPRESSION, params);
    }

    final void sendClick(Map<String, String> params) {
        DebugLog.logDebug("ModernBannerView", "sendClick()");
        Tracker.getInstance(appContext).track(TrackEvent.CLICK, params);
    }

    final void reload() {
        // Ignored while a load is running, so overlapping refreshes never start a second task.
        if (loadTask == null) {
            DebugLog.logDebug("ModernBannerView", "reload()");
            loadTask = new AdLoadTask(this, appContext, parameters);
            loadTask.start();
        }
    }

    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        Location netLoc = null;
        try {
            netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable ex) {
            AdLog.debug("ModernBannerView", ex.getMessage());
        }

        Location gpsLoc = null;
        try {
            gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Throwable ex) {
            AdLog.debug("ModernBannerView", ex.getMessage());
        }

        // A GPS fix wins over a network fix. Lookup failures, such as a denied location
        // permission, are logged and count as no fix.
        if (gpsLoc != null) {
            return gpsLoc;
        }
        return netLoc;
    }

    protected void addRequestInfo(Map<String, String> params, AdData adData) {
        if (adData != null && params != null) {
            params.put("network", adData.getName());
            params.put("request_type", "mma");
            int i = 1;
            // Keys are numbered from 1 in iteration order, so keys a and b give reg1=a and reg2=b.
            for (String key : adData.getKeys()) {
                params.put("reg" + i++, key);
            }
        }
    }

    @Override
    public void destroy() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        // Clearing parameters lets loadAd be called again after destroy().
        parameters = null;
        handler.removeCallbacks(refreshRunnable);

        for (BannerProvider provider : providers.values()) {
            provider.destroy(providerListener);
        }
        providers.clear();

        removeAllViews();
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    public BannerListener getListener() {
        return listener;
    }

    @Override
    public AdParameters getParameters() {
        return parameters;
    }

    @Override
    @Deprecated
    public void loadAd(AdParameters params) {
        // Only one load is allowed until destroy() resets parameters.
        if (parameters != null) {
            throw new IllegalStateException("In current implementation you can only call loadAd method once.");
        }

        parameters = params;

        // The location is filled in only when the caller supplied none and a last known fix
        // exists.
        if (!parameters.hasLocation()) {
            Location location = getLastKnownLocation();
            if (location != null) {
                parameters = new AdParameters.Builder(parameters)
                        .setLatitude(location.getLatitude())
                        .setLongitude(location.getLongitude())
                        .build();
            }
        }

        reload();
    }

    @Override
    protected void onWindowVisibilityChanged(final int newVisibility) {
        super.onWindowVisibilityChanged(newVisibility);
        // RefreshRunnable reads visible; the battery receiver is registered only while the window
        // is visible.
        visible = newVisibility == VISIBLE;
        if (visible) {
            registerBatteryReceiver();
        } else {
            unregisterBatteryReceiver();
        }
    }

    @Override
    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setTestAd(AdData ad) {
        this.testAd = ad;
    }
}
