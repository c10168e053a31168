/*
 * Turns the left button's interstitial ad events into a time reduction on the fragment. A received
 * ad applies the reduction at once. A failed load or a closed ad applies it only when the banner
 * wall is enabled, and then also opens the banner wall list and stops the countdown. Opening an ad
 * does nothing.
 */
package com.elrorio.cwthree.answer;

import android.content.Intent;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.interstitial.manager.InterstitialCallback;
import com.mellerel.ads.interstitial.manager.InterstitialManager;

class InterstitialMinusListener implements InterstitialCallback {

    final FirstMinusClickListener clickListener;


    InterstitialMinusListener(FirstMinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdReceived(InterstitialManager ad) {
        // Clearing pendingRestart keeps onCancel from applying the reduction a second time on
        // resume.
        clickListener.fragment.pendingRestart = false;
        clickListener.fragment.applyMinus();
    }

    @Override
    public void onAdReceiveFailed(InterstitialManager ad) {
        if (AppPrefs.isBannerWallEnabled()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.applyMinus();
            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            // This stops the countdown that applyMinus has just restarted, so the timer waits
            // while the wall is open.
            clickListener.fragment.countDownTimer.cancel();
        }
    }

    @Override
    public void onAdOpened(InterstitialManager ad) {
        
    }

    @Override
    public void onAdClosed(InterstitialManager ad) {
        if (AppPrefs.isBannerWallEnabled()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.applyMinus();

            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            clickListener.fragment.countDownTimer.cancel();
        }
    }
}
