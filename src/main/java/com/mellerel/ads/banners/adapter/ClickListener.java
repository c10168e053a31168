/*
 * Reports every tap on the banner view to the owning banner as a click, through notifyClicked.
 */
package com.mellerel.ads.banners.adapter;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final GoogleAdMobBanner owner;
    ClickListener(GoogleAdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyClicked();
    }
}
