/*
 * Click listener that closes the banner-wall list activity by calling finish on it, whichever view
 * was clicked.
 */
package com.elrorio.cwthree.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BannerWallListActivity activity;

    FinishClickListener(BannerWallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
