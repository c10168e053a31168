package com.elrorio.cwthree.answer;

import android.view.View;

import com.winx.wings.free.android.girls.R;

/**
 * Runs on the UI thread. It hides the stopped reel's animation and shows the chosen fruit. After
 * the last reel it swaps the spin button for button_3 and restores the description text.
 */
class SpinEndRunnable implements Runnable {
    final SpinTimerTask task;

    SpinEndRunnable(SpinTimerTask spinTimerTask) {
        task = spinTimerTask;
    }

    @Override
    public void run() {
        task.fragment.animations.get(task.fragment.animatedIndex).setAlpha(0);
        task.fragment.updateAnimationIcon();
        // The third reel is index 2. spinStep is not read here: the timer thread may not have
        // counted this reel yet.
        if (task.fragment.animatedIndex == 2) {
            task.fragment.rootView.findViewById(R.id.button_1).setVisibility(View.GONE);
            task.fragment.rootView.findViewById(R.id.button_3).setVisibility(View.VISIBLE);
            task.fragment.formDescriptionView.setText(task.fragment.formDescriptionTab.getText());
        }
    }
}
