/*
 * Provider callback for ModernBannerView that turns load outcomes into visibility changes,
 * listener notifications, tracking and the next refresh. A received ad shows only its provider's
 * view among the banner's children, records an impression and schedules the normal refresh. A
 * failed ad sets lastLoadFailed, schedules the failed-refresh delay and reports the network to the
 * selector. Clicks are tracked with the same request info as impressions.
 */
package com.mellerel.ads.banners.widget;

import android.view.View;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResponse;
import com.mellerel.ads.core.request.BannerProvider;
import com.mellerel.ads.core.util.AdSelector;
import com.mellerel.ads.util.DebugLog;

import java.util.Map;

class BannerAdListener implements AdCallback<AdData> {
    final ModernBannerView view;

    BannerAdListener(final ModernBannerView view) {
        this.view = view;
    }

    @Override
    public void onAdReceived(final AdResponse<AdData> ad) {
        DebugLog.logDebug("ModernBannerView", "onAdReceived() " + ad.getAdData());
        // The response object is the provider itself, so its view can be matched against the
        // banner's children.
        BannerProvider provider = (BannerProvider) ad;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child == provider.getView()) {
                child.setVisibility(View.VISIBLE);

                Map<String, String> adParams = AdRequester.buildAdParams(view.parameters);
                AdData adData = provider.getAdData();
                // Adds the network name, the request type and numbered keys to the tracking
                // parameters.
                view.addRequestInfo(adParams, adData);

                if (view.listener != null) {
                    view.listener.onAdLoaded();
                }

                view.sendImpression(adParams);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
        view.requestLayout();

        // Cleared here and set in onAdFailed, so RefreshRunnable picks the matching delay when it
        // has to postpone a reload.
        view.lastLoadFailed = false;
        view.scheduleRefresh(view.refreshDelayMs);
    }

    @Override
    public void onAdReady(AdResponse<AdData> ad) {
        // currently not used
    }

    @Override
    public void onPreloadFailed(AdResponse<AdData> ad) {
        // currently not used
    }

    @Override
    public void onAdFailed(final AdResponse<AdData> ad) {
        DebugLog.logDebug("ModernBannerView", "onAdReceiveFailed() " + ad.getAdData());
        view.lastLoadFailed = true;
        view.scheduleRefresh(view.failedRefreshDelayMs);

        // Notify about fail.
        if (view.listener != null) {
            DebugLog.logDebug("ModernBannerView", "onFailed() - listener onAdLoadFailed ");
            view.listener.onAdFailed();
        } else {
            DebugLog.logDebug("ModernBannerView", "onFailed() listener == null");
        }

        // adOptions stays null until showAd has run once; before that, no failure is reported.
        if (view.adOptions != null) {
            AdSelector selector = AdSelector.select(view.adOptions, view.parameters
                    , view.getContext(), "banner");
            selector.reportFailure(ad.getAdData());
        }
    }

    @Override
    public void onAdClicked(AdResponse<AdData> ad) {
        Map<String, String> params = AdRequester.buildAdParams(view.parameters);
        AdData adData = ad.getAdData();
        view.addRequestInfo(params, adData);
        view.sendClick(params);
    }
}
