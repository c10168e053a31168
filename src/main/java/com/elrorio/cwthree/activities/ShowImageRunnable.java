/*
 * Runnable that holds one image view and makes it visible when run, so the change can be posted to
 * the UI thread instead of made directly.
 */
package com.elrorio.cwthree.activities;

import android.view.View;
import android.widget.ImageView;

class ShowImageRunnable implements Runnable {

    final BannerWallListActivity activity;
    final ImageView imageView;

    ShowImageRunnable(BannerWallListActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setVisibility(View.VISIBLE);
    }
}
