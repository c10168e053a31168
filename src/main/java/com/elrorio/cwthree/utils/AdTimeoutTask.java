package com.elrorio.cwthree.utils;

import com.mellerel.ads.video.VideoAdManager;

/**
 * Falls back to the interstitial ad when the video ad has not finished in time.
 */
class AdTimeoutTask implements Runnable {
    final AdManager adManager;

    AdTimeoutTask(AdManager adManager) {
        super();
        this.adManager = adManager;
    }

    @Override
    public void run() {
        if (!adManager.adFinished) {
            VideoAdManager.getInstance().stop();
            adManager.interstitialAd.show();
        }
    }
}
