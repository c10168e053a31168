package com.elrorio.cwthree.answer;

import android.view.View;

import com.winx.wings.free.android.girls.R;

/**
 * Hides the appwall after a failed load and falls back to banners: the screen's count, or 5 when
 * it is zero. button_1 is re-enabled either way.
 */
class HideAppwallRunnable implements Runnable {
    final FinalAppwallLoadTask task;
    HideAppwallRunnable(FinalAppwallLoadTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
        if(task.fragment.mScreen.getCountBanner() != 0){
            task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            task.fragment.mAdManager.showBanners(task.fragment.mScreen.getCountBanner());
        } else {
            task.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            task.fragment.mAdManager.showBanners(5);
        }
        task.fragment.rootView.findViewById(R.id.button_1).setEnabled(true);
    }
}
