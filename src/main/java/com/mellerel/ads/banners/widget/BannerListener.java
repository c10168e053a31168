package com.mellerel.ads.banners.widget;

/**
 * Interface used to retrieve BannerView events.
 */
public interface BannerListener {

    /**
     * Called when banner view finishes loading ad.
     */
    public void onAdLoaded();

    /**
     * Called if ad load operation failed for any reason.
     */
    public void onAdFailed();
}
