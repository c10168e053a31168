/*
 * Handles a tap on the left minus button. It counts the tap, logs an analytics event numbered by
 * that count, and shows an interstitial ad whose callbacks cut the remaining time.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.interstitial.manager.InterstitialManager;

class FirstMinusClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;


    FirstMinusClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The counter is shared with the right button's listener, so event numbers continue across
        // both buttons.
        fragment.clickCount++;
        Analytics.getInstance(fragment.getActivity()).sendNamedEvent("CLICK_MINUS_" + fragment.clickCount, AnalyticsParams.buildParams(fragment.getActivity()));

        fragment.interstitialAd = new InterstitialManager(fragment.getActivity(), AdParamsBuilder.buildParamsInterstitial(fragment.getActivity()));
        fragment.interstitialAd.setCallback(new InterstitialMinusListener(this));
        fragment.interstitialAd.show();

        // The button stays hidden until the countdown's next five-second switch shows a button
        // again.
        fragment.leftMinusButton.setVisibility(View.INVISIBLE);
    }
}
