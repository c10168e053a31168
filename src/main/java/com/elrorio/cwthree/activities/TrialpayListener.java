/*
 * TrialPay reward callback: every reward calls rewardTen once, whatever amount is reported,
 * including zero.
 */
package com.elrorio.cwthree.activities;

import com.trialpay.android.base.TrialpayManager;

class TrialpayListener implements TrialpayManager.EventListener {

    final IncentOfferWall activity;

    TrialpayListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onReward(int amount) {
        activity.rewardTen();
    }
}
