/*
 * Marks the shared banner as loaded in AppPrefs once its ad loads; a failed load is ignored and
 * leaves that flag unchanged.
 */
package com.elrorio.cwthree.utils;

class BannerEventListener implements com.mellerel.ads.banners.widget.BannerListener {
    final AdManager adManager;

    BannerEventListener(AdManager adManager) {
        super();
        this.adManager = adManager;
    }

    @Override
    public void onAdLoaded() {
        AppPrefs.setBannerLoaded(true);
    }

    @Override
    public void onAdFailed() {
    }
}
