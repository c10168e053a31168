/*
 * One click listener shared by the offer-wall network buttons. It picks the network's launch call
 * on the activity from the clicked view's id, and falls back to showNoOffers whenever a network
 * can't open or the id is unknown.
 */
package com.elrorio.cwthree.activities;

import android.view.View;

import com.jirbo.adcolony.t;
import com.winx.wings.free.android.girls.R;

/**
 * Opens the offer wall or video of the network whose button was clicked.
 */
class IncentOfferWallClickListener implements View.OnClickListener {

    final IncentOfferWall activity;

    IncentOfferWallClickListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Case labels must be constant expressions, so the R.id fields used here have to be
        // compile-time constants.
        switch (v.getId()) {
            case R.id.button_adcolony:
                activity.showAdColony();
                break;
            case R.id.button_vungle:
                activity.playVungleAd();
                break;
            case R.id.button_supersonic:
                // The null check comes first so b is never called on a missing client, and a false
                // result from b also counts as no offers.
                if (activity.supersonicClient == null || !activity.supersonicClient.b(activity, activity.supersonicRegId))
                    activity.showNoOffers();
                break;
            case R.id.button_trialpay:
            // Both TrialPay ids fall through to the same open call with the same registration id.
            case R.id.button_trialplay:
                if (!com.trialpay.android.base.TrialpayManager.getInstance(activity).open(activity.trialpayRegId))
                    activity.showNoOffers();
                break;
            case R.id.button_fyber:
                if (activity.offerIntent != null)
                    activity.startActivityForResult(activity.offerIntent, 45);
                else
                    activity.showNoOffers();
                break;
            default:
                activity.showNoOffers();
        }
    }
}
