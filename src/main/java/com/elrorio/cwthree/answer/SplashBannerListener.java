/*
 * Marks the splash banner as finished whether it loaded or failed, and continues the splash only
 * once bannerReady is also true and a location provider is on.
 */
package com.elrorio.cwthree.answer;

import android.text.TextUtils;

import com.mellerel.ads.banners.widget.BannerListener;

class SplashBannerListener implements BannerListener {
	final SplashFragment splash;
    SplashBannerListener(SplashFragment splash) {
        this.splash = splash;
    }
	@Override
    public void onAdLoaded() {
        splash.bannerLoaded = true;
        if (splash.bannerReady && !TextUtils.isEmpty(splash.locationProviders)) {
            splash.showBannerOrDialog();
        }
    }
	@Override
    public void onAdFailed() {
        splash.bannerLoaded = true;
        if (splash.bannerReady && !TextUtils.isEmpty(splash.locationProviders)) {
            splash.showBannerOrDialog();
        }
    }
}
