/*
 * Runs on the UI thread, posted by the appwall load task once parsing yields at least one offer;
 * it adds one view per offer to the fragment's appwall container, then shows the appwall layout.
 */
package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.utils.TextStyler;
import com.winx.wings.free.android.girls.R;

class FinalAddOffersRunnable implements Runnable {
	final FinalAppwallLoadTask task;
    FinalAddOffersRunnable(FinalAppwallLoadTask task) {
        this.task = task;
    }
	@Override
    public void run() {
        // Only the first offer is built without a divider.
        boolean showDivider = false;
        for (Campaign offer : task.fragment.mOffers) {
        	task.fragment.mAppwallContainer.addView(TextStyler.createOfferView(task.host, offer,
                    showDivider, "CLICK_OFFER_FINAL_STEEP", task.fragment.mScreen.getStep()));
            showDivider = true;
        }
        task.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
    }
}
