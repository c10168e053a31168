package com.mellerel.ads.banners.adapter;

import android.content.Context;
import android.view.View;

import com.mellerel.ads.core.model.AdData;
import com.mellerel.ads.core.request.AdCallback;
import com.mellerel.ads.core.request.AdProviderBase;
import com.mellerel.ads.core.request.AdRequest;

/**
 * Banner provider for the "mobfox" network. Its SDK is not part of this build, so, as
 * GoogleAdMobBanner does without its SDK, a plain View stands in and each load reports failure:
 * the banner then moves on to the next network.
 */
public class MobfoxAdProvider extends AdProviderBase {

    private View adView;

    @Override
    public void init(Context context, AdRequest<AdData> request, AdCallback<AdData> callback) {
        super.init(context, request, callback);
        adView = new View(context);
    }

    @Override
    public void loadAd() {
        notifyFailure();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy(AdCallback<AdData> callback) {
        adView = null;
    }

    @Override
    public void pause() {
    }
}
