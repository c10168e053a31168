/*
 * Fyber currency callback for the offer wall. Any positive delta calls rewardTen once, whatever
 * its size, and an error is passed on as an offer event tagged fyber.
 */
package com.elrorio.cwthree.activities;

import com.sponsorpay.publisher.a_2;

class FyberListener implements a_2.CurrencyListener {

    final IncentOfferWall activity;

    FyberListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onCoins(int delta) {
        if (delta > 0)
            activity.rewardTen();
    }

    @Override
    public void onError() {
        activity.onOfferEvent("fyber");
    }
}
