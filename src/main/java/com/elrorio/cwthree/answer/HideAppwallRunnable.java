package com.elrorio.cwthree.answer;

import android.view.View;

import com.winx.wings.free.android.girls.R;

/**
 * Hides the appwall after a failed load and falls back to banners: the screen's count, or 5 when
 * it is zero. button_1 is re-enabled either way.
 */
class HideAppwallRunnable implements Runnable {
    final FinalAppwallLoadTask activity;
    HideAppwallRunnable(FinalAppwallLoadTask task) {
        this.activity = task;
    }
    @Override
    public void run() {
        activity.activity.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
        if(activity.activity.mScreen.getCountBanner() != 0){
            activity.activity.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            activity.activity.mAdManager.showBanners(activity.activity.mScreen.getCountBanner());
        } else {
            activity.activity.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            activity.activity.mAdManager.showBanners(5);
        }
        activity.activity.rootView.findViewById(R.id.button_1).setEnabled(true);
    }
}
