/*
 * Opens the banner wall list through AdManager.launchBannerWallList when an interstitial fails to
 * load or is closed; that launch happens only while AppPrefs reports the banner wall enabled.
 */
package com.elrorio.cwthree.utils;

import com.mellerel.ads.interstitial.manager.InterstitialCallback;
import com.mellerel.ads.interstitial.manager.InterstitialManager;

class InterstitialCloseListener implements InterstitialCallback {

    final AdManager adManager;

    InterstitialCloseListener(AdManager adManager) {
        this.adManager = adManager;
    }


    @Override
    public void onAdReceived(InterstitialManager interstitialManager) {

    }

    @Override
    public void onAdReceiveFailed(InterstitialManager interstitialManager) {
        adManager.launchBannerWallList();
    }

    @Override
    public void onAdOpened(InterstitialManager interstitialManager) {

    }

    @Override
    public void onAdClosed(InterstitialManager interstitialManager) {
        adManager.launchBannerWallList();
    }
}
