/*
 * The countdown posts this to the UI thread to show the right minus button and hide the left one.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

class ShowSecondButtonTask implements Runnable {
    
    final StepCountDownTimer timer;
    
    ShowSecondButtonTask(StepCountDownTimer timer) {
        this.timer = timer;
    }
    
    @Override
    public void run() {
        timer.fragment.leftMinusButton.setVisibility(View.INVISIBLE);
        timer.fragment.rightMinusButton.setVisibility(View.VISIBLE);
    }
}
