/*
 * Handles a tap on the right minus button. It counts the tap, logs the numbered analytics event,
 * then starts and shows a video ad whose listener applies the time reduction.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.utils.AdParamsBuilder;
import com.mellerel.ads.analytics.Analytics;
import com.mellerel.ads.video.VideoAdManager;

class SecondMinusClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;
    

    SecondMinusClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is the same counter as the left button uses, so numbering continues across both.
        fragment.clickCount++;
        Analytics.getInstance(fragment.getActivity()).sendNamedEvent("CLICK_MINUS_" + fragment.clickCount, AnalyticsParams.buildParams(fragment.getActivity()));
        
        VideoAdManager.getInstance().setListener(new RewardMinusListener(this));
        VideoAdManager.getInstance().start(AdParamsBuilder.buildParamsVideo(fragment.getActivity()), fragment.getActivity());
        VideoAdManager.getInstance().show();

        // The button stays hidden until the countdown's next switch brings a button back.
        fragment.rightMinusButton.setVisibility(View.INVISIBLE); 
    }
}
