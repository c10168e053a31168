/*
 * Closes the interstitial: a click on the view it is set on finishes the InterstitialActivity it
 * was given.
 */
package com.mellerel.ads.interstitial.app;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialActivity activity;

    CloseClickListener(InterstitialActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
