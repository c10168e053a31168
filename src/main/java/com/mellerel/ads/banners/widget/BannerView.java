/*
 * Public banner container that normalizes the requested ad size, creates one inner AbsBannerView,
 * and forwards load calls and the listener to it. loadAd may run only while params is null, that
 * is, after construction or after destroy(). It resolves the size, builds either a reflectively
 * loaded debug view or a ModernBannerView, attaches it and starts its load. setListener stores the
 * listener and passes it on, so it works before or after loadAd.
 */
package com.mellerel.ads.banners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdSize;
import com.mellerel.ads.core.util.AdsInitializer;
import com.mellerel.ads.core.util.DisplayHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BannerView extends RelativeLayout {

    private AbsBannerView bannerView;

    private AdParameters params;

    private BannerListener listener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs the SDK initializer on every construction, before any ad can load.
        AdsInitializer.init(context);
    }

    /**
     * Clearing params allows loadAd to be called again. The destroyed child leaves the layout, so
     * the next load adds its own.
     */
    public void destroy() {
        params = null;
        if (bannerView != null) {
            bannerView.destroy();
            removeView(bannerView);
            bannerView = null;
        }
    }

    /**
     * Loads ad.
     * 
     * @param params
     */
    public void loadAd(AdParameters params) {
        if (this.params != null) {
            throw new IllegalStateException("Current implementation supports call of loadAd method only once after destroy() or create()");
        }

        // Set before any child exists, so even when no child gets created below, a second loadAd
        // still needs destroy() first.
        this.params = params;

        // DEFAULT only becomes SMART_BANNER here; because of the else-if, no width-based choice is
        // made for it in this call.
        if (AdSize.DEFAULT.equals(params.getSize())) {
            this.params = new AdParameters.Builder(params)
            .setSize(AdSize.SMART_BANNER)
            .build();
        }

        else if (AdSize.SMART_BANNER.equals(params.getSize())) {
            double widthDp = DisplayHelper.getWidthDp(getContext());
            // The width thresholds are strict: 411dp gives 320x50, exactly 468dp still gives
            // 320x50, and 320dp or less gives 300x50.
            if (widthDp > 468) {
                this.params = new AdParameters.Builder(params)
                .setSize(AdSize.BANNER_468x60)
                .build();
            }

            else if (widthDp > 320) {
                this.params = new AdParameters.Builder(params)
                .setSize(AdSize.BANNER_320x50)
                .build();
            }

            else {
                this.params = new AdParameters.Builder(params)
                .setSize(AdSize.BANNER_300x50)
                .build();
            }
        }

        android.widget.RelativeLayout.LayoutParams adLayoutParams;
        if (this.params.isDebug()) {
            // The debug child is laid out with zero height.
            adLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

            try {
                // The class needs a public constructor taking a Context and must be an
                // AbsBannerView. If the class is absent, bannerView stays null silently; other
                // reflective failures only print a stack trace.
                Class<?> viewClass = Class.forName("com.mellerel.ads.d.a");
                Constructor<?> viewConstructor = viewClass.getConstructor(Context.class);
                bannerView = (AbsBannerView)viewConstructor.newInstance(getContext());
            } catch (ClassNotFoundException ignored) {

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        else {
            adLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bannerView = new ModernBannerView(getContext(), null);
        }

        // Without the debug banner class there is no banner to add.
        if (bannerView == null) {
            return;
        }

        if (getListener() != null) {
            // Applies a listener that was set before loadAd to the new child.
            bannerView.setListener(getListener());
        }

        addView(bannerView, adLayoutParams);
        bannerView.loadAd(this.params);
    }

    public BannerListener getListener() {
        return listener;
    }

    /**
     * Returns currently loaded ad parameters.
     * 
     * @return
     */
    public AdParameters getParams() {
        return params;
    }

    /**
     * Sets listener used to monitor ad loading events.
     * 
     * @param listener
     */
    public void setListener(BannerListener listener) {
        this.listener = listener;

        if (bannerView != null) {
            bannerView.setListener(listener);
        }
    }
}
