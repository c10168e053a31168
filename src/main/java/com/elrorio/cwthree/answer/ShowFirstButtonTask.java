/*
 * The countdown runs this on the UI thread to show the left minus button and hide the right one.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

class ShowFirstButtonTask implements Runnable {

    final StepCountDownTimer timer;

    ShowFirstButtonTask(StepCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.fragment.leftMinusButton.setVisibility(View.VISIBLE);
        timer.fragment.rightMinusButton.setVisibility(View.INVISIBLE);
    }
}
