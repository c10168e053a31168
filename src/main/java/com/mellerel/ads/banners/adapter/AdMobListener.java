/*
 * Forwards SDK ad events to the owning GoogleAdMobBanner: a failed load, a finished load and an
 * opened ad become its failure, loaded and clicked notifications.
 */
package com.mellerel.ads.banners.adapter;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {
    final GoogleAdMobBanner owner;
    AdMobListener(GoogleAdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.notifyFailure();
    }

    @Override
    public void onAdLoaded() {
        owner.notifyLoaded();
    }

    @Override
    public void onAdOpened() {
        owner.notifyClicked();
    }
}
