/*
 * Handles the video ad started by AdManager.showButtonAd, showing the manager's current
 * interstitial when the video options fail and again when the video is clicked; ready and
 * dismissed events do nothing.
 */
package com.elrorio.cwthree.utils;

import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

class ButtonVastListener implements VideoAdListener {
    final AdManager adManager;

    ButtonVastListener(AdManager adManager) {
        this.adManager = adManager;
    }


    @Override
    public void onOptionsReady(VideoAdManager videoAdManager) {

    }

    @Override
    public void onOptionsFailed(VideoAdManager videoAdManager) {
        adManager.interstitialAd.show();
    }

    @Override
    public void onAdDismissed(VideoAdManager videoAdManager) {

    }

    @Override
    public void onAdClicked(VideoAdManager videoAdManager) {
        adManager.interstitialAd.show();
    }
}
