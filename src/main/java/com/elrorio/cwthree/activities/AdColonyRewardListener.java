/*
 * Calls the activity's rewardTen once for each successful AdColony reward report, and ignores
 * failed ones.
 */
package com.elrorio.cwthree.activities;

import com.jirbo.adcolony.RewardListener;

class AdColonyRewardListener implements RewardListener {

    final IncentOfferWall activity;

    AdColonyRewardListener(IncentOfferWall activity) {
        this.activity = activity;
    }

    @Override
    public void onReward(boolean success) {
        if (success)
            activity.rewardTen();
    }
}
