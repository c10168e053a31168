package com.elrorio.cwthree.answer;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrorio.cwthree.db.elements.TextsTab;

import java.util.List;

class ProgressTicker implements Runnable {
    final ScreenFragment fragment;
    private final ProgressBar bar;
    private final TextView percentView;
    private final List<TextsTab> texts;
    private final int stepSize;
    private final TextView descriptionView;

    ProgressTicker(ScreenFragment fragment, ProgressBar bar, TextView percentView, List<TextsTab> texts, int stepSize, TextView descriptionView) {
        this.fragment = fragment;
        this.bar = bar;
        this.percentView = percentView;
        this.texts = texts;
        this.stepSize = stepSize;
        this.descriptionView = descriptionView;
    }

    @Override
    public void run() {
        if (fragment.timerActive) {
            if (bar.getProgress() >= bar.getMax()) {
                fragment.timerActive = false;

                fragment.getActivity().runOnUiThread(new ScreenReloader(this));
            } else {
                int percentage = (int) (((double) bar.getProgress() / (double) bar.getMax()) * 100);

                percentView.setText(percentage + "%");

                descriptionView.setText(texts.get(bar.getProgress() / stepSize).getText());

                int newValue = bar.getProgress() + 10;
                bar.setProgress(newValue);

                long start = SystemClock.uptimeMillis();
                long next = start + (10 - (start % 10));

                fragment.progressHandler.postAtTime(fragment.progressRunnable, next);
            }
        }
    }
}
