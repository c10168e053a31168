/*
 * Background job that fetches ad options for a ModernBannerView, picks the network to show, and
 * hands the result back to the view. doInBackground runs loadAd, and its result reaches
 * onCompleted through onResult, while failures reach onError. Both callbacks clear view.loadTask,
 * which is what lets the view's reload start the next job.
 */
package com.mellerel.ads.banners.widget;

import android.content.Context;
import android.util.Pair;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.model.AdDisplayType;
import com.mellerel.ads.core.model.AdOptions;
import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.AdRotation;
import com.mellerel.ads.core.network.ServerException;
import com.mellerel.ads.core.request.AdRequester;
import com.mellerel.ads.core.request.AdResult;
import com.mellerel.ads.core.util.AdSelector;
import com.mellerel.ads.core.util.AdValidator;
import com.mellerel.ads.core.util.AsyncJob;
import com.mellerel.ads.util.DebugLog;

import java.util.Collections;

class AdLoadTask extends AsyncJob {
    final ModernBannerView view;
    private final AdParameters parameters;
    private final Context context;

    public AdLoadTask(final ModernBannerView view, final Context context, AdParameters parameters) {
        super();
        this.view = view;
        this.parameters = parameters;
        this.context = context;
    }

    protected Pair<AdData, AdOptions<AdData>> loadAd() throws ServerException {
        Pair<AdData, AdOptions<AdData>> adData;

        // The ad options arrive inside the result's parameter map and are cast unchecked; the
        // selector is built from them before the test-ad branch, whichever way that branch goes.
        AdResult adResponse = AdRequester.getInstance(context).requestInterstitial(parameters);
        AdOptions<AdData> adOptions = (AdOptions<AdData>) adResponse.getParams().get("AdsProvider.EXTRA_AD_OTPIONS");
        AdSelector selector = AdSelector.select(adOptions, parameters, context, "banner");
        // When a test ad is set on the view, validation and network selection are skipped, and
        // fixed options listing only that ad are used.
        if (view.testAd == null) {
            boolean valid = AdValidator.getInstance(context)
                    .isValid(parameters, adOptions, "banner");
            if (!valid) {
                // Thrown as a ServerException so that onError treats a failed validation like a
                // server failure and schedules the failed-refresh delay.
                throw new ServerException(Integer.MAX_VALUE);
            }
            adData = new Pair<>(selector.chooseNetwork(), adOptions);
        } else {
            AdOptions<AdData> testOptions = new AdOptions<>(AdDisplayType.MMA, AdRotation.RANDOM, 15, 15
                    , Collections.singletonList(view.testAd), 0, true, true, 0, 0.0D);
            adData = new Pair<>(view.testAd, testOptions);
        }
        return adData;
    }

    protected void onCompleted(Pair<AdData, AdOptions<AdData>> item) {
        // Cleared before showing, so a later reload can start a new task.
        view.loadTask = null;
        DebugLog.logDebug("ModernBannerView", "onCompleted() " + item.first);
        view.showAd(item.first, item.second);
    }

    @Override
    protected void onError(Exception ex) {
        view.loadTask = null;
        DebugLog.logDebug("ModernBannerView", "onFailed() " + ex.toString());

        // Notify about fail.
        if (view.listener != null) {
            DebugLog.logDebug("ModernBannerView", "onFailed() listener - onFailed");
            view.listener.onAdFailed();
        } else {
            DebugLog.logDebug("ModernBannerView", "onFailed() listener == null");
        }

        if (ex instanceof ServerException) {
            view.scheduleRefresh(view.failedRefreshDelayMs);
        } else {
            // Any other exception is wrapped and rethrown after the listener has been notified,
            // and no refresh is scheduled for it.
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void onResult(Object result) {
        onCompleted((Pair) result);
    }

    @Override
    protected Object doInBackground() throws ServerException {
        return loadAd();
    }
}
