package com.elrorio.cwthree.answer;

import android.view.View;

import com.elrorio.cwthree.data.Campaign;
import com.elrorio.cwthree.utils.TextStyler;
import com.winx.wings.free.android.girls.R;

/**
 * Adds one view per offer to the appwall container, then shows the appwall. Only the first offer
 * has no divider, so dividers fall between items.
 */
class FinalAddOffersRunnable implements Runnable {
	final FinalAppwallLoadTask activity;
    FinalAddOffersRunnable(FinalAppwallLoadTask task) {
        this.activity = task;
    }
	@Override
    public void run() {
        boolean showDivider = false;
        for (Campaign offer : activity.activity.mOffers) {
        	activity.activity.mAppwallContainer.addView(TextStyler.createOfferView(activity.host, offer,
                    showDivider, "CLICK_OFFER_FINAL_STEEP", activity.activity.mScreen.getStep()));
            showDivider = true;
        }
        activity.activity.rootView.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
    }
}
