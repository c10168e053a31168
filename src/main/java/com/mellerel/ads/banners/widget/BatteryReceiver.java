/*
 * Broadcast receiver that passes each battery-changed intent to its banner view's
 * onBatteryChanged, refreshing the view's low-battery flag.
 */
package com.mellerel.ads.banners.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
    final AbsBannerView view;

    BatteryReceiver(final AbsBannerView view) {
        super();
        this.view = view;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        view.onBatteryChanged(intent);
    }
}
