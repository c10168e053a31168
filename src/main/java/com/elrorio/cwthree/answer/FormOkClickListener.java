/*
 * Closes the form dialog, reveals the timer container, marks the timer as running and starts the
 * countdown. The countdown resumes from the last saved remaining time, or else runs the full
 * configured duration.
 */
package com.elrorio.cwthree.answer;

import android.content.DialogInterface;
import android.view.View;

import com.winx.wings.free.android.girls.R;

class FormOkClickListener implements DialogInterface.OnClickListener {

    final TimerStepFragment fragment;


    FormOkClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        fragment.timerRunning = true;

        // Nothing starts unless setupScreen has loaded a timer record and built the first
        // countdown.
        if (fragment.timerTab != null && fragment.countDownTimer != null) {
            fragment.countDownTimer.cancel();
            // remainingMillis starts at -1, so before any tick the full duration is used.
            if (fragment.remainingMillis > 0) {
                fragment.countDownTimer = new StepCountDownTimer(fragment, fragment.remainingMillis, 500);
            } else {
                fragment.countDownTimer = new StepCountDownTimer(fragment, fragment.timerTab.getSecond() * 1000, 500);
            }
            fragment.countDownTimer.start();
        }
    }
}
