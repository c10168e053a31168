/*
 * Tapjoy connect callback that moves to the UI thread and enables the activity's Tapjoy button
 * only when the connection succeeded.
 */
package com.elrorio.cwthree.activities;

import com.tapjoy.TapjoyConnect;

/**
 * The Tapjoy button is usable only once Tapjoy is connected.
 */
class TapjoyListener implements TapjoyConnect.ConnectListener {

    final IncentOfferWall activity;

    TapjoyListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onConnect(final boolean success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button may not be assigned yet, so a null button is skipped rather than
                // dereferenced.
                if (activity.tapjoyButton != null)
                    activity.tapjoyButton.setEnabled(success);
            }
        });
    }
}
