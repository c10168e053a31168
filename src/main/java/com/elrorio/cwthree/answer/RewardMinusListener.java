/*
 * Turns the right button's video ad events into a time reduction. onOptionsReady applies it at
 * once. A failed load or a click on the ad applies it only when the banner wall is enabled, and
 * then also opens the banner wall list and stops the countdown. Dismissal does nothing.
 */
package com.elrorio.cwthree.answer;

import android.content.Intent;

import com.elrorio.cwthree.activities.BannerWallListActivity;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.video.VideoAdListener;
import com.mellerel.ads.video.VideoAdManager;

class RewardMinusListener implements VideoAdListener {

    final SecondMinusClickListener clickListener;

    RewardMinusListener(SecondMinusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOptionsReady(VideoAdManager adManager) {
        // This is the same pendingRestart reset as the interstitial listener, so a later resume
        // does not repeat the reduction.
        clickListener.fragment.pendingRestart = false;
        clickListener.fragment.applyMinus();
    }

    @Override
    public void onOptionsFailed(VideoAdManager adManager) {
        if (AppPrefs.isBannerWallEnabled()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.applyMinus();
            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            clickListener.fragment.countDownTimer.cancel();
        }
    }

    @Override
    public void onAdDismissed(VideoAdManager adManager) {
        
    }

    @Override
    public void onAdClicked(VideoAdManager adManager) {
        if (AppPrefs.isBannerWallEnabled()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.applyMinus();

            Intent intent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(intent);
            // applyMinus has just restarted the timer, and cancelling it leaves the countdown
            // paused until onResume rebuilds it from remainingMillis.
            clickListener.fragment.countDownTimer.cancel();
        }
    }
}
