/*
 * Wraps the com.google.android.gms.ads view, reached through reflection. init builds the view,
 * picks its size and sets the unit id; if any step throws, a plain View takes its place. loadAd
 * then reports failure at once for that plain View; otherwise it builds a request, attaches the
 * listeners and starts the load. Load results and clicks come back through notifyLoaded,
 * notifyFailure and notifyClicked. init must run before loadAd, because adView is null until then
 * and loadAd reads its class.
 */
package com.mellerel.ads.banners.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellerel.ads.util.DimensionUtils;
import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdProviderBase;
import com.mellerel.ads.core.request.AdRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GoogleAdMobBanner extends AdProviderBase {

    private View adView;

    @Override
    public void loadAd() {
        // A plain View means init could not build the SDK view, so the load is reported as failed
        // without trying.
        if (adView.getClass().equals(View.class)) {
            notifyFailure();
        } else {
            try {
                // Builds an empty ad request by creating the builder with its no-argument
                // constructor and calling build() on it.
                Class<?> adRequest = Class.forName("com.google.android.gms.ads.AdRequest$Builder");
                Object adReq = adRequest.newInstance();
                Method buildMethod = adRequest.getMethod("build");
                Object ad = buildMethod.invoke(adReq);

                Class<?> listener = Class.forName("com.google.android.gms.ads.AdListener");
                AdMobListener admobListener = new AdMobListener(this);

                // Taps on the view count as clicks, in addition to the opened events the listener
                // reports.
                adView.setOnClickListener(new ClickListener(this));

                // Sets listener
                Method setListener = adView.getClass().getMethod("setAdListener", listener);
                setListener.invoke(adView, admobListener);

                // Invoke load method
                Method loadAd = adView.getClass().getMethod("loadAd", ad.getClass());
                loadAd.invoke(adView, ad);

            } catch (Throwable e) {
                e.printStackTrace();
                notifyFailure();
            }
        }
    }

    @Override
    public void init(Context context, AdRequest<AdData> adRequest, AdCallback<AdData> callback) {
        super.init(context, adRequest, callback);
        try {
            Class<?> adViewClass = Class.forName("com.google.android.gms.ads.AdView");
            Constructor<?> cons = adViewClass.getConstructor(Context.class);
            View adView = (View) cons.newInstance(context);

            Class<?> adSize = Class.forName("com.google.android.gms.ads.AdSize");

            Constructor<?> sizeCons = adSize.getConstructor(int.class, int.class);
            Field staticFull = adSize.getDeclaredField("FULL_BANNER");
            Method staticGetWidth = adSize.getMethod("getWidth");

            // A throwaway 0x0 size. The static size fields are read through it, although Field.get
            // ignores the instance for static fields.
            Object fullBanner = sizeCons.newInstance(0, 0);
            Object realFull = staticFull.get(fullBanner);
            int fullBannerWidth = (Integer) staticGetWidth.invoke(realFull);

            Object realSize = realFull;

            // A requested width w selects the smaller BANNER size only when w is less than the
            // FULL_BANNER width; an equal or larger width keeps FULL_BANNER.
            if (adRequest.getAdParameters().getSize().getWidth() < fullBannerWidth) {
                Field staticBanner = adSize.getDeclaredField("BANNER");
                realSize = staticBanner.get(realFull);
            }

            Method setSize = adViewClass.getMethod("setAdSize", adSize);
            setSize.invoke(adView, realSize);

            Method setUnitId = adViewClass.getMethod("setAdUnitId", String.class);
            // The unit id is the network's first key, at index 0.
            setUnitId.invoke(adView, adRequest.getAdNetwork().getKey(0));

            // Full parent width and a 50 dp height, converted to pixels for the current screen.
            adView.setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dipToPixels(50, context)));

            this.adView = adView;
        } catch (Throwable e) {
            this.adView = new View(context);
        }
    }

    @Override
    public void destroy(AdCallback<AdData> callback) {
        // Destroys the SDK view by reflection. A plain View has no destroy method, and that lookup
        // error is swallowed like any other.
        if (adView != null) {
            try {
                Method destroyMethod = adView.getClass().getMethod("destroy");
                destroyMethod.invoke(adView);
            } catch (Throwable ignored) {}
        }

    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void pause() {
    }

}
