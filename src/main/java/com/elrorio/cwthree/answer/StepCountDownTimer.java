/*
 * Drives the timer screen's countdown with half-second ticks. Each tick mirrors the remaining time
 * into the fragment, updates the progress ring and, every five seconds, alternates which minus
 * button is visible. On finish it advances the saved step if seconds reached zero, then asks the
 * ad manager for the finish-screen ad. A new instance is built whenever time is resumed or
 * reduced.
 */
package com.elrorio.cwthree.answer;

import android.os.CountDownTimer;

import com.elrorio.cwthree.analytics.AnalyticsParams;
import com.elrorio.cwthree.utils.AppPrefs;
import com.mellerel.ads.analytics.Analytics;

class StepCountDownTimer extends CountDownTimer {

    final TimerStepFragment fragment;

    public StepCountDownTimer(TimerStepFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        cancel();

        // The step counts as done only when secondsLeft has reached zero.
        if (fragment.secondsLeft == 0) {
            Analytics.getInstance(fragment.getActivity()).sendNamedEvent("DISPLAY_SCREEN_TIMER_FINAL", AnalyticsParams.buildParams(fragment.getActivity()));
            AppPrefs.setCurrentStep(AppPrefs.getCurrentStep() + 1);
        }
                
        fragment.adManager.showFinishScreenAd(fragment.screenTab);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.remainingMillis = millisUntilFinished;
        // This gives whole seconds, truncated: a tick at 7,499 ms gives 7.
        fragment.secondsLeft = (int) millisUntilFinished / 1000;
        fragment.progressView.setProgress(fragment.secondsLeft);

        // Every 5 seconds the visible minus button alternates between left and right
        if (fragment.secondsLeft == fragment.nextSwitchSecond) {
            if (fragment.leftButtonShown) {
                fragment.getActivity().runOnUiThread(new ShowFirstButtonTask(this));
            } else {
                fragment.getActivity().runOnUiThread(new ShowSecondButtonTask(this));
            }
            fragment.leftButtonShown = !fragment.leftButtonShown;
            fragment.nextSwitchSecond = fragment.nextSwitchSecond - 5;
        }
    }
}
