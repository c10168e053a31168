/*
 * Receives interface z's single callback, a(boolean), and copies that flag onto the activity's
 * button_adcolony, switching the button on or off.
 */
package com.elrorio.cwthree.activities;

import com.jirbo.adcolony.z;
import com.winx.wings.free.android.girls.R;

/**
 * The AdColony button is usable only while AdColony has ads.
 */
class AdColonyListener implements z {

    final IncentOfferWall activity;

    AdColonyListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void a(final boolean available) {
        // runOnUiThread runs the change at once on the UI thread and otherwise posts it there,
        // because views may only be touched on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.button_adcolony).setEnabled(available);
            }
        });
    }
}
