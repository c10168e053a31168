/*
 * Runnable that shows a short toast with a fixed message on the activity, so the toast can be
 * posted to the UI thread.
 */
package com.elrorio.cwthree.activities;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final IncentOfferWall activity;
    final String message;

    ToastRunnable(IncentOfferWall activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
