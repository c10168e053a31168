/*
 * Reports back on the screen video ad from AdManager.showScreenAd: every callback sets adFinished,
 * which stops the ten-second AdTimeoutTask from showing the interstitial, while failed options or
 * a click show the manager's interstitial directly.
 */
package com.elrorio.cwthree.utils;

import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

class VastAdListener implements VideoAdListener {
    final AdManager adManager;

    VastAdListener(AdManager adManager) {
        super();
        this.adManager = adManager;
    }

    @Override
    public void onOptionsReady(VideoAdManager videoAdManager) {
        adManager.adFinished = true;
    }

    @Override
    public void onOptionsFailed(VideoAdManager videoAdManager) {
        adManager.adFinished = true;
        adManager.interstitialAd.show();
    }

    @Override
    public void onAdDismissed(VideoAdManager videoAdManager) {
        adManager.adFinished = true;
    }

    @Override
    public void onAdClicked(VideoAdManager videoAdManager) {
        adManager.adFinished = true;
        adManager.interstitialAd.show();
    }
}
